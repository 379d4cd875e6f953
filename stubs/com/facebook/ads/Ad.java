// Stand-in for the Facebook Audience Network SDK, which no registry reached here serves.
package com.facebook.ads;

public interface Ad {
}
