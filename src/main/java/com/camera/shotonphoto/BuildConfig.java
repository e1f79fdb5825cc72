package com.camera.shotonphoto;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.camera.shotonphoto";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "1.4.1";
    public static final String CART_ITEM = "com.camera.shotonphotopaid";
    public static final String About = "http://app-publisher.example/2018/01/about-us-we-are-small-scale-company.html";
    public static final String Privacy = "http://app-publisher.example/2018/01/privacy-policy-protecting-your-privacy.html";
}
