package es.zenmefen.iPlaceCloud.api;

/**
 * Body of the call that sets an element's value: {"value": "<value>"}. The value always travels
 * as a string.
 */
public class AppSetValue {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
