// Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation), an ad service that is not
// rebuilt here. An error answered for a load or a show.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = "ad error " + errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
