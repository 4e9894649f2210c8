// Stand-in for the StartApp SDK's ad (an ad service, not rebuilt).
package com.startapp.android.publish;

public class Ad
{
}
