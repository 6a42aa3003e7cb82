/*
 * Abstract JsonLexerImpl subclass that adds only a public no-argument constructor.
 */
package app.core;

public abstract class AbstractJsonParser extends JsonLexerImpl {
   public AbstractJsonParser() {
   }
   
}
