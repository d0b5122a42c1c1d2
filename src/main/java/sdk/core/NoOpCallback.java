/*
 * HttpCallback that ignores both success and failure, for fire-and-forget requests.
 */
package sdk.core;

import sdk.core.fcm.base.util.HttpCallback;

public final class NoOpCallback implements HttpCallback {
   public NoOpCallback() {
   }

   @Override
   public void onFailure(int code, String message) {
   }

   @Override
   public void onSuccess(String response) {
   }
}
