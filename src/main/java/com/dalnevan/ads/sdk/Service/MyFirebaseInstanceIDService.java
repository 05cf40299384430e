/*
 * Receives Firebase instance-ID token refresh callbacks and logs only that a new token arrived,
 * never the token itself. Any exception from fetching the token is printed and not rethrown.
 */
package com.dalnevan.ads.sdk.Service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dalnevan.ads.sdk.Utils.OtherUtil;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onCreate(){
        super.onCreate();
    }

    @Override
    public void onTokenRefresh() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // A null token produces no log line.
            if(refreshedToken != null){
                // the token itself is a credential and is not written to the log
                OtherUtil.LogErr("Refreshed token received");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
