/*
 * Turns a server JSON reply into popup configuration beans plus a few account-level values.
 * parseFromJson is the entry point. It reads interval, token, remaining time and id card status,
 * then builds a DorveRexBean for each element of the pop_config and countdown arrays, and one for
 * the offline object when present. Each parse helper turns one nested JSON node into a bean and
 * returns null when the node is absent, so missing tips, link, buttons, final or close-button data
 * leaves that bean field null.
 */
package dorverex.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.core.fcm.base.util.Logger;

public class PopResponse {
   public DorveRexBean offline;
   public List<DorveRexBean> popConfigs;
   public String token;
   /**
    * The default of 60 holds only until parseFromJson runs; optInt there yields 0 when interval is
    * missing, overwriting it.
    */
   public int interval = 60;
   public List<DorveRexBean> countdowns;
   public int idcardStatus;
   public int timeRemaining;
   public void clearToken() {
      token = null;
   }
   public int getIdcardStatus() {
      return idcardStatus;
   }

   public List<DorveRexBean> getCountdowns() {
      return countdowns;
   }
   /**
    * Builds one ButtonBean per array element; url and target come from a nested url_info object
    * and become empty strings when it is absent. Example: [{"name":"OK","func":"close"}] gives one
    * bean with name OK, func close and empty url and target.
    */
   public final List<ButtonBean> parseButtons(JSONArray array) {
      if (array == null) {
         return null;
      } else {
         ArrayList<ButtonBean> buttons = new ArrayList<>();
         int length = array.length();
         int index = 0;

         while(true) {
            if (index >= length) {
               return buttons;
            }

            JSONObject item = array.optJSONObject(index);
            // optString yields an empty string for a missing key, so name and func are never null
            // here.
            String name = item.optString("name");
            String func = item.optString("func");
            JSONObject urlInfo = item.optJSONObject("url_info");
            if (urlInfo != null) {
               String url = urlInfo.optString("url");
               String target = urlInfo.optString("target");
               buttons.add(new ButtonBean(name, func, url, target));
            } else {
               buttons.add(new ButtonBean(name, func, "", ""));
            }

            ++index;
         }
      }
   }
   /**
    * Applies the same url_info handling as parseButtons to a single link object; a missing
    * url_info gives an empty url and target.
    */
   public final LinkBean parseLink(JSONObject json) {
      if (json == null) {
         return null;
      } else {
         String name = json.optString("name");
         JSONObject urlInfo = json.optJSONObject("url_info");
         if (urlInfo != null) {
            String url = urlInfo.optString("url");
            String target = urlInfo.optString("target");
            return new LinkBean(name, url, target);
         } else {
            return new LinkBean(name, "", "");
         }
      }
   }

   public final List<String> parseTips(JSONArray array) {
      if (array == null) {
         return null;
      } else {
         // Keeps array order and produces one string per element; optString converts non-string
         // elements such as numbers to text.
         ArrayList tips = new ArrayList();
         int length = array.length();

         for(int index = 0; index < length; ++index) {
            tips.add(array.optString(index));
         }

         return tips;
      }
   }
   public final CloseButtonBean parseCloseButton(JSONObject json) {
      if (json == null) {
         return null;
      } else {
         // optBoolean defaults to false, so an object without show produces a bean whose show flag
         // is false.
         boolean show = json.optBoolean("show");
         String name = json.optString("name");
         String func = json.optString("func");
         return new CloseButtonBean(show, name, func);
      }
   }
   public final FinalBean parseFinal(JSONObject json) {
      if (json == null) {
         return null;
      } else {
         // A missing time becomes 0 through optInt.
         int time = json.optInt("time");
         String func = json.optString("func");
         JSONObject urlInfo = json.optJSONObject("url_info");
         if (urlInfo != null) {
            String url = urlInfo.optString("url");
            String target = urlInfo.optString("target");
            return new FinalBean(time, func, url, target);
         } else {
            return new FinalBean(time, func, "", "");
         }
      }
   }
   /**
    * The json argument must be non-null. Each call replaces popConfigs and countdowns with new
    * lists, which stay empty when their arrays are absent. offline is assigned only when an
    * offline object exists, so otherwise it keeps any earlier value.
    */
   public void parseFromJson(JSONObject json) {
      this.interval = json.optInt("interval");
      this.token = json.optString("token");
      this.timeRemaining = json.optInt("time_remaining");
      this.idcardStatus = json.optInt("idcard_status");
      json.optInt("playtime");
      JSONArray popArray = json.optJSONArray("pop_config");
      this.popConfigs = new ArrayList();
      if (popArray != null) {
         int popCount = popArray.length();

         for(int popIndex = 0; popIndex < popCount; ++popIndex) {
            JSONObject popJson = popArray.optJSONObject(popIndex);
            DorveRexBean dorveRex = new DorveRexBean();
            dorveRex.type = popJson.optInt("type");
            dorveRex.onlyFirst = popJson.optInt("only_first");
            dorveRex.moment = popJson.optInt("moment");
            dorveRex.title = popJson.optString("title");
            dorveRex.content = popJson.optString("content");
            dorveRex.tips = this.parseTips(popJson.optJSONArray("tips"));
            dorveRex.link = this.parseLink(popJson.optJSONObject("link"));
            dorveRex.buttonBeans = this.parseButtons(popJson.optJSONArray("buttons"));
            dorveRex.finalBean = this.parseFinal(popJson.optJSONObject("final"));
            // pop_config entries take their close button from switch_account_button, while
            // countdown and offline entries read close_button.
            dorveRex.closeButtonBean = this.parseCloseButton(popJson.optJSONObject("switch_account_button"));
            // The before_start fields are read only for pop_config entries; countdown and offline
            // beans keep 0 and null for them.
            dorveRex.beforeStart = popJson.optInt("before_start");
            dorveRex.beforeStartText = popJson.optString("before_start_text");
            dorveRex.beforeStartFormat = popJson.optString("before_start_format");
            // Logs each parsed bean's full toString under the DorveRex tag before adding it.
            Logger.debug("DorveRex", dorveRex.toString());
            this.popConfigs.add(dorveRex);
         }
      }

      JSONArray countdownArray = json.optJSONArray("countdown");
      this.countdowns = new ArrayList();
      if (countdownArray != null) {
         int countdownCount = countdownArray.length();

         for(int countdownIndex = 0; countdownIndex < countdownCount; ++countdownIndex) {
            JSONObject countdownJson = countdownArray.optJSONObject(countdownIndex);
            DorveRexBean countdown = new DorveRexBean();
            countdown.type = countdownJson.optInt("type");
            countdown.onlyFirst = countdownJson.optInt("only_first");
            countdown.moment = countdownJson.optInt("moment");
            countdown.title = countdownJson.optString("title");
            countdown.content = countdownJson.optString("content");
            countdown.tips = this.parseTips(countdownJson.optJSONArray("tips"));
            countdown.link = this.parseLink(countdownJson.optJSONObject("link"));
            countdown.buttonBeans = this.parseButtons(countdownJson.optJSONArray("buttons"));
            countdown.finalBean = this.parseFinal(countdownJson.optJSONObject("final"));
            countdown.closeButtonBean = this.parseCloseButton(countdownJson.optJSONObject("close_button"));
            Logger.debug("DorveRex", countdown.toString());
            this.countdowns.add(countdown);
         }
      }

      JSONObject offlineJson = json.optJSONObject("offline");
      if (offlineJson != null) {
         // The offline bean also never gets moment, so it stays 0.
         this.offline = new DorveRexBean();
         this.offline.type = offlineJson.optInt("type");
         this.offline.onlyFirst = offlineJson.optInt("only_first");
         this.offline.title = offlineJson.optString("title");
         this.offline.content = offlineJson.optString("content");
         this.offline.tips = this.parseTips(offlineJson.optJSONArray("tips"));
         this.offline.link = this.parseLink(offlineJson.optJSONObject("link"));
         this.offline.buttonBeans = this.parseButtons(offlineJson.optJSONArray("buttons"));
         this.offline.finalBean = this.parseFinal(offlineJson.optJSONObject("final"));
         this.offline.closeButtonBean = this.parseCloseButton(offlineJson.optJSONObject("close_button"));
      }

   }
}
