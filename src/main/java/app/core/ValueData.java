/*
 * Mutable value with a status code and expiry time, printed as ValueData{value='…', code=…,
 * expired=…} with the expiry number and closing brace.
 */
package app.core;

public final class ValueData {
    public long expireTime;
    public int code;
    public String value;

    @Override
    public final String toString() {
        return ToStringHelper.appendLongAndChar(new StringBuilder("ValueData{value='").append(this.value).append("', code=").append(this.code)
                .append(", expired="), this.expireTime, '}');
    }
}
