/*
 * Gson model holding three string fields: qrCode, qrSig and codeUrl. Each @SerializedName value
 * equals its field name, so the annotations only keep the JSON keys fixed if the fields are
 * renamed. Missing keys leave their fields null.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

public class LoginQRCode {

    @SerializedName("qrCode")
    private String qrCode;
    @SerializedName("qrSig")
    private String qrSig;
    @SerializedName("codeUrl")
    private String codeUrl;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrSig() {
        return qrSig;
    }

    public void setQrSig(String qrSig) {
        this.qrSig = qrSig;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    /**
     * Prints all three fields in quotes, and a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "LoginQRCode{" +
                "qrCode='" + qrCode + '\'' +
                ", qrSig='" + qrSig + '\'' +
                ", codeUrl='" + codeUrl + '\'' +
                '}';
    }
}
