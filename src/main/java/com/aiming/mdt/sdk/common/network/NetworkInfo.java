package com.aiming.mdt.sdk.common.network;

import java.util.Map;

/**
 * One HTTP request and, once made, its answer.
 */
public class NetworkInfo {
    /**
     * Package-private so NetworkRequest writes the answer straight into them.
     */
    String url;
    String method;
    Map<String, String> headers;
    byte[] reqContent;
    /**
     * respCode and respMsg stay 0 and null until makeRequest has run.
     */
    int respCode;
    String respMsg;

    public static NetworkInfo buildPostInfo(String url, Map<String, String> headers, byte[] content) {
        NetworkInfo info = new NetworkInfo();
        info.url = url;
        info.method = "POST";
        info.headers = headers;
        info.reqContent = content;
        return info;
    }

    public void setReqContent(byte[] reqContent) {
        this.reqContent = reqContent;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
