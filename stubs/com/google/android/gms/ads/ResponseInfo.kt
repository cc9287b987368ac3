// Stand-in for Google Mobile Ads' ResponseInfo (the SDK is not served here).
package com.google.android.gms.ads

class ResponseInfo(val responseId: String?)
