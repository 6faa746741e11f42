package com.google.android.gms.ads;

import androidx.annotation.RecentlyNonNull;

/**
 * Every callback is a no-op by default, so subclasses override only what they need.
 */
public abstract class c_2
{
    public void E() {
    }
    
    public void k() {
    }
    
    public void m(@RecentlyNonNull final LoadAdError value) {
    }
    
    public void n() {
    }
    
    public void q() {
    }
    
    public void s() {
    }
}
