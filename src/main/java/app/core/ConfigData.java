package app.core;

/**
 * A config of five switches, two numbers and one value, as ConfigFactory builds it; the source
 * names none of them.
 */
public final class ConfigData {
    public final boolean switch1;
    public final boolean switch2;
    public final boolean switch3;
    public final boolean switch4;
    public final boolean switch5;
    public final int number1;
    public final int number2;
    public final Object value;

    public ConfigData(boolean switch1, boolean switch2, boolean switch3, boolean switch4, boolean switch5,
                      int number1, int number2, Object value) {
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.switch4 = switch4;
        this.switch5 = switch5;
        this.number1 = number1;
        this.number2 = number2;
        this.value = value;
    }
}
