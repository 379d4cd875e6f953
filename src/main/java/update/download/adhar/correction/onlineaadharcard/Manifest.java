/*
 * Holds the full name of the app's C2D_MESSAGE permission as a string constant.
 */
package update.download.adhar.correction.onlineaadharcard;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="update.download.adhar.correction.onlineaadharcard.permission.C2D_MESSAGE";
    }
}
