/*
 * Stand-in for Tencent GDT's com.qq.e.ads.splash.SplashADListener: events of a splash ad.
 */
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}
