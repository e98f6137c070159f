/*
 * Callback that reports whether an ad load succeeded.
 */
package com.sg.cyveria.datalayers.serverad;

public interface OnAdLoaded {
    public void adLoad(boolean isLoaded);
}
