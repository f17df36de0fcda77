/*
 * Maps a numeric gadget type id to a drawable resource for its icon and a string resource for its
 * label, both chosen once in the constructor. Getters and setters then expose and change the three
 * values independently.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import es.zenmefen.iPlaceCloud.R;

public class GadgetType {
    /**
     * Holds a string resource id rather than text, so the label has to be resolved through Android
     * resources.
     */
    private int name;

    /**
     * The id is boxed, but the constructor unboxes it for the switch, so passing null throws
     * NullPointerException.
     */
    private Integer id;
    private int image;

    /**
     * The supported ids are not contiguous: 2, 13, 15 and 17 to 20, among others, have no case.
     */
    public GadgetType(Integer typeId) {
        this.id = typeId;
        switch (typeId) {
            case 1:
                image = (R.drawable.ic_sensor);
                name = (R.string.type_1);
                break;
            case 3:
                image = (R.drawable.ic_window);
                name = (R.string.type_3);
                break;
            case 4:
                image = (R.drawable.ic_ligth);
                name = (R.string.type_4);
                break;
            case 5:
                image = (R.drawable.ic_store);
                name = (R.string.type_5);
                break;
            case 6:
                image = (R.drawable.ic_heat);
                name = (R.string.type_6);
                break;
            case 7:
                image = (R.drawable.ic_mov);
                name = (R.string.type_7);
                break;
            case 8:
                image = (R.drawable.ic_temp);
                name = (R.string.type_8);
                break;
            case 9:
                image = (R.drawable.ic_count);
                name = (R.string.type_9);
                break;
            case 10:
                image = (R.drawable.ic_plug);
                name = (R.string.type_10);
                break;
            case 11:
                image = (R.drawable.ic_nas);
                name = (R.string.type_11);
                break;
            case 12:
                image = (R.drawable.ic_cam);
                name = (R.string.type_12);
                break;
            case 14:
                image = (R.drawable.ic_door);
                name = (R.string.type_14);
                break;
            case 16:
                image = (R.drawable.ic_suply);
                name = (R.string.type_16);
                break;
            case 21:
                image = (R.drawable.ic_air);
                name = (R.string.type_21);
                break;
            case 22:
                image = (R.drawable.ic_water);
                name = (R.string.type_22);
                break;
            case 23:
                image = (R.drawable.ic_circuito);
                name = (R.string.type_23);
                break;
            case 24:
                image = (R.drawable.ic_clima);
                name = (R.string.type_24);
                break;
            case 25:
                image = (R.drawable.ic_general);
                name = (R.string.type_25);
                break;
            case 36:
                image = (R.drawable.ic_fire);
                name = (R.string.type_36);
                break;
            case 45:
                image = (R.drawable.ic_all);
                name = (R.string.type_45);
                break;
            case 46:
                image = (R.drawable.ic_variator);
                name = (R.string.type_46);
                break;
            case 47:
                image = (R.drawable.ic_line_weight_white_48dp);
                name = (R.string.type_47);
                break;
            case 48:
                image = (R.drawable.ic_state);
                name = (R.string.type_48);
                break;
            case 49:
                image = (R.drawable.ic_label_outline_white_48dp);
                name = (R.string.type_49);
                break;
            // From 50 on, the string resources are named without an underscore (type50 rather than
            // type_50), unlike the earlier cases.
            case 50:
                image = (R.drawable.ic_dimmer);
                name = (R.string.type50);
                break;
            case 51:
                image = (R.drawable.ic_ethernet);
                name = (R.string.type51);
                break;
            case 52:
                image = (R.drawable.ic_lock_black_24dp);
                name = (R.string.type52);
                break;
            case 53:
                image = (R.drawable.ic_valve);
                name = (R.string.type53);
                break;
            case 54:
                image = (R.drawable.ic_petrol_station);
                name = (R.string.type54);
                break;
            case 55:
                image = (R.drawable.gadget_type55);
                name = (R.string.type55);
                break;

            // Any id without a case, including 0 and negative values, falls back to the ic_error
            // icon and the type_des string. Example: new GadgetType(2) and new GadgetType(99) both
            // get these, while id keeps the value passed in.
            default:
                image = (R.drawable.ic_error);
                name = (R.string.type_des);
                break;
        }
    }

    public int getImage() {
        return image;
    }

    /**
     * Setters change their field alone, so after setId the image and name still reflect the id
     * given to the constructor.
     */
    public void setImage(int image) {
        this.image = image;
    }

    /**
     * The name field is printed as its integer resource id inside quotes, not as the label text.
     */
    @Override
    public String toString() {
        return "GadgetType{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
