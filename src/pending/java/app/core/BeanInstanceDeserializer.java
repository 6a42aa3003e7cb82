/*
 * Reads a JSON object whose type key names a concrete class, then hands the rest of the parse to
 * the deserializer registered for that class. After instantiating the configured class, it walks
 * keys with the parser's lexer and accepts double-quoted names, plus single-quoted or unquoted
 * ones when those features are on. A Map type is skipped, and a '}' ends the object with null. The
 * finally block puts back the parser context captured before the key loop.
 */
package app.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;
import java.util.Map;

public final class BeanInstanceDeserializer implements JsonDeserializerAdapter {
   
   public final Class targetClass;
   
   public BeanInstanceDeserializer(Class cls) {
      this.targetClass = cls;
   }
   
   @Override
   public final Object deserialize(DefaultJsonParser parser, Type type, Object fieldName) {
      // The new instance only goes to ObjectSink.consume. Any failure to create it, such as a
      // missing no-argument constructor, becomes a JSONException.
      try {
         ObjectSink.consume(this.targetClass.newInstance());
      } catch (Exception e) {
         throw new JSONException("craete instance error", 0);
      }
      ParserConfig config = parser.config;
      JsonLexer lexer = parser.lexer;
      // Token 12 is the one the message calls '{'. Anything else is accepted only as a single
      // object wrapped in an array; otherwise it is a syntax error.
      if (((JsonLexerImpl) lexer).token != 12) {
         String msg = "syntax error, expect {, actual " + JsonToken.nameOf(((JsonLexerImpl) lexer).token);
         if (fieldName instanceof String) {
            msg += ", fieldName " + fieldName;
         }
         
         msg += ", " + ((JsonLexerBase) lexer).remainingText();
         // The message is built before parseArray moves the lexer, so it shows the text at the bad
         // token. Input [{"a":1}] returns that JSONObject, while [] or [1,2] throw.
         JSONArray array = new JSONArray();
         parser.parseArray(array, fieldName);
         if (array.size() == 1) {
            Object first = array.get(0);
            if (first instanceof JSONObject) {
               return (JSONObject) first;
            }
         }
         throw new JSONException(msg, 0);
      }
      JsonPathNode context = parser.context;
      int resolveStatus = 0;
      try {
         while (true) {
            ((JsonLexerImpl) lexer).next();
            char ch = ((JsonLexerImpl) lexer).current;
            // With AllowArbitraryCommas on, runs of commas before a key are stepped over, so
            // {,,"k":1} reads like {"k":1}.
            if (((JsonLexerImpl) lexer).isEnabled(
                  Feature.AllowArbitraryCommas.mask)) {
               while (ch == ',') {
                  ((JsonLexerBase) lexer).advance();
                  ((JsonLexerImpl) lexer).next();
                  ch = ((JsonLexerImpl) lexer).current;
               }
            }
            
            String key;
            if (ch == '"') {
               key = ((JsonLexerImpl) lexer).scanString(parser.symbolTable, '"');
               
               ((JsonLexerImpl) lexer).next();
               if (((JsonLexerImpl) lexer).current != ':') {
                  throw new JSONException("expect ':' at " + ((JsonLexerImpl) lexer).position, 0);
               }
            } else {
               // A '}' where a key would start closes the object: the lexer moves past it and the
               // method returns null after the finally block runs.
               if (ch == '}') {
                  ((JsonLexerBase) lexer).advance();
                  
                  ((JsonLexerImpl) lexer).matchStat = 0;
                  
                  ((JsonLexerImpl) lexer).nextToken(16);
                  
                  break;
               }
               
               // Single-quoted and unquoted names are rejected unless their feature is enabled,
               // and every name form must be followed by ':'.
               if (ch == '\'') {
                  
                  if (!((JsonLexerImpl) lexer).isEnabled(Feature.AllowSingleQuotes.mask)) {
                     throw new JSONException("syntax error", 0);
                  }
                  
                  key = ((JsonLexerImpl) lexer).scanString(parser.symbolTable, '\'');
                  
                  ((JsonLexerImpl) lexer).next();
                  if (((JsonLexerImpl) lexer).current != ':') {
                     throw new JSONException("expect ':' at " + ((JsonLexerImpl) lexer).position, 0);
                  }
               } else {
                  if (!((JsonLexerImpl) lexer).isEnabled(Feature.AllowUnQuotedFieldNames.mask)) {
                     throw new JSONException("syntax error", 0);
                  }
                  key = ((JsonLexerImpl) lexer).scanUnquotedName(parser.symbolTable);
                  ((JsonLexerImpl) lexer).next();
                  ch = ((JsonLexerImpl) lexer).current;
                  if (ch != ':') {
                     throw new JSONException("expect ':' at " + ((JsonLexerImpl) lexer).position + ", actual " + ch, 0);
                  }
               }
            }
            
            ((JsonLexerBase) lexer).advance();
            
            ((JsonLexerImpl) lexer).next();
            
            ((JsonLexerImpl) lexer).matchStat = 0;
            // The key is compared by reference, so it matches only when the symbol table returns
            // the same String instance as DefaultFormats.DEFAULT_TYPE_KEY. DisableSpecialKeyDetect
            // turns the check off.
            if (DefaultFormats.DEFAULT_TYPE_KEY == key && !((JsonLexerImpl) lexer).isEnabled(
                  Feature.DisableSpecialKeyDetect.mask)) {
               
               Class typeClass;
               JsonDeserializerAdapter deserializer;
               
               String typeName = ((JsonLexerImpl) lexer).scanString(parser.symbolTable, '"');
               typeClass = config.resolveClass(null, typeName, ((JsonLexerImpl) lexer).features);
               // A Map class gets no delegate. If token 13 follows the type entry the method
               // returns null; otherwise resolveStatus goes up and the loop reads the next key.
               if (Map.class.isAssignableFrom(typeClass)) {
                  ((JsonLexerImpl) lexer).nextToken(16);
                  if (((JsonLexerImpl) lexer).token == 13) {
                     ((JsonLexerImpl) lexer).nextToken(16);
                     break;
                  }
                  resolveStatus += 1;
                  continue;
               }
               
               // For any other class, the parser's resolveStatus is set to 2 and checkResolve runs
               // when a context exists and the field name is not an Integer index. Then the
               // class's own deserializer parses the rest.
               deserializer = config.getDeserializer(typeClass);
               ((JsonLexerImpl) lexer).nextToken(16);
               parser.resolveStatus = 2;
               
               if (context != null && !(fieldName instanceof Integer)) {
                  parser.checkResolve();
               }
               
               Object object2 = deserializer.deserialize(parser, typeClass, fieldName);
               
               return object2;
            }
            
            // keys other than the type key are not handled here
            ((JsonLexerImpl) lexer).resetPosition();
            
            if (resolveStatus != 0) {
               parser.setContext(context);
            }
            
            throw null;
         }
      } finally {
         // This also runs after a delegated deserializer returns, so the parser leaves with the
         // context it had on entry.
         parser.setContext(context);
      }
      
      return null;
   }
   
   @Override
   public final int getVersion() {
      return 12;
   }
}
