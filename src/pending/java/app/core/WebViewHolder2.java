/*
 * Stores a given WebViewActivity, referenced through its a_2 type, in a final field.
 */
package app.core;

import com.baidu.oauth.sdkbqt.view.WebViewActivity;
import com.baidu.oauth.sdkbqt.view.a_2;

public final class WebViewHolder2 {
   
   public final a_2 webView;
   
   public WebViewHolder2(WebViewActivity webViewActivity) {
      this.webView = webViewActivity;
   }
   
}
