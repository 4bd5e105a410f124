package torlaza.kelevra.com.foodadditives;

/**
 * Wrapper class for the Android Manifest file for the purpose of
 * specifying the permissions that this application relies on.
 */
public final class Manifest {

    /**
     * A class that specifies all of the permissions that this
     * app relies on.
     */
    public static final class permission {

        /**
         * Permission name formed from the app package plus ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "torlaza.kelevra.com.foodadditives.permission.C2D_MESSAGE";

    }
}
