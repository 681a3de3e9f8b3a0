package text;

public final class Strings {
    public static String concat(String a, Object b) {
        return String.valueOf(a) + b;
    }
}
