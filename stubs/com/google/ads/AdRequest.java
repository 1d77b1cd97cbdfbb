// Stand-in for the ad service's request, which is not served here: only the no-argument
// constructor that the app calls.
package com.google.ads;

public class AdRequest {
}
