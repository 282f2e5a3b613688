/*
 * Declares static native methods with no Java body, through which Java code passes login outcomes,
 * account details, friend lists, ad rewards and in-app purchase data to native code. Calling any
 * of them before a library that defines it is loaded throws UnsatisfiedLinkError.
 */
package com.telneza.Kickoff;

public class googleJNILib {
    static public native void onGooglePlusLoginOK();
    static public native void onGoogleLoginFailed();
    static public native void onFacebookLoginFailed();
    static public native void setFacebookID(String pUnionID, String pUserName, String pEmail);
    static public native void setGoogleID(String pUnionID, String pUserName, String pEmail);
    static public native void onFacebookRequestsuccess(String list);
    static public native void setFacebookFriends(String list );
    static public native void setFinishedAnimal();
    static public native void setWatchAdComplete(boolean v);
    static public native void onAdmobVideoAdRewarded(String str_id, int value);
    static public native void setIAPInfo(String item);
    static public native void setIAPPayData(String pay_data, String detail);
    static public native void setIAPComplete(boolean finished);
}
