// Stand-in for Minecraft's InputUtil: keyboard keys and mouse buttons by code.
package net.minecraft;

public final class class_3675 {
    /**
     * Its translation key here is key.keyboard.-1, whereas Minecraft's unbound key reads
     * key.keyboard.unknown.
     */
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {}

    public static class_306 method_15985(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    public static class_306 fromTranslationKey(String translationKey) {
        class_307 type = translationKey.startsWith(class_307.field_1672.prefix) ? class_307.field_1672 : class_307.field_1668;
        return type.method_1447(Integer.parseInt(translationKey.substring(type.prefix.length())));
    }

    public enum class_307 {
        field_1668("key.keyboard."),
        field_1672("key.mouse.");

        private final String prefix;

        class_307(String prefix) {
            this.prefix = prefix;
        }

        public class_306 method_1447(int code) {
            return new class_306(this, code);
        }
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }

        /**
         * Always the prefix followed by the numeric code, whereas Minecraft names most keyboard
         * keys, such as key.keyboard.e.
         */
        public String translationKey() {
            return type.prefix + code;
        }

        /** A letter key shows its letter. */
        public class_2561 name() {
            if (code == -1) return class_2561.method_43470("Not bound");
            if (type == class_307.field_1672) return class_2561.method_43470("Mouse " + (code + 1));
            return class_2561.method_43470(code >= 'A' && code <= 'Z' ? String.valueOf((char) code) : "Key " + code);
        }
    }
}
