/*
 * Holds one additive's code and name, set only by the constructor and read back through two
 * getters.
 */
package torlaza.kelevra.com.foodadditives;

public class additives {
    private String code;
    private String name;

    public additives(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
