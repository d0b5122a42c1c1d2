package sdk.core;

import sdk.base.RequestCallback;

/**
 * Callback that ignores both outcomes, for fire-and-forget requests.
 */
public final class NoOpCallback implements RequestCallback {
   public NoOpCallback() {
   }

   @Override
   public void onFailure(int code, String message) {
   }

   @Override
   public void onSuccess(String response) {
   }
}
