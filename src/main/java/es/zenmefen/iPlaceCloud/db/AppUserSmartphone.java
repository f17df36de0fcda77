package es.zenmefen.iPlaceCloud.db;

import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;

/**
 * Login body sent to an iPlace: the iPlace uuid and the local user's credentials. The password
 * always travels as an md5 hash.
 */
public class AppUserSmartphone {

    private String uuid;
    private String username;
    private String password;

    /**
     * The password may come as typed or as stored after a login (already an md5 hash); it is
     * hashed the same way Iplace.getPasswordInMd5 does, so a hash is sent unchanged.
     */
    public static AppUserSmartphone getAppUserSmartphone(String uuid, String username, String password) {
        Iplace iplace = new Iplace();
        iplace.setPassword(password);

        AppUserSmartphone appUserSmartphone = new AppUserSmartphone();
        appUserSmartphone.uuid = uuid;
        appUserSmartphone.username = username;
        appUserSmartphone.password = iplace.getPasswordInMd5();
        return appUserSmartphone;
    }
}
