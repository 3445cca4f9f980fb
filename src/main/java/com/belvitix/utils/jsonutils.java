/*
 * Builds the JSON request bodies the app sends for each server action, along with a three-step
 * hash helper and a reader that loads a text asset into one string. Every Write method creates
 * three fresh JSONObjects. It fills an inner request with a fixed action string and that action's
 * fields, nests an auth object holding appid plus, where the method takes them, token, devtoken or
 * response, and stores the request under root's "request" key as its last step. The class has no
 * fields, so calls share no state and can run in any order. A JSONException is printed and
 * swallowed, so the caller still gets a JSONObject, with no "request" key if building failed.
 */
package com.belvitix.utils;

import android.content.Context;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and no fields, so each call builds and returns its own objects.
 */
public class jsonutils {

    /**
     * Returns {"request":{"action":"changelanguage","language":<first argument>,"auth":{...}}}.
     * For example, appid "A", token "T" and response "" give auth {"appid":"A","token":"T"},
     * because an empty response is left out.
     */
    public static JSONObject  Writer_changelanguage(String msisdn,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","changelanguage");
            request.put("language",msisdn);
            auth.put("appid",appid);
            auth.put("token",token);
            // A response key is sent only for a non-null, non-empty string, so null and "" produce
            // the same body; the same rule recurs in every method that takes response.
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            // root gets its only key last, so a JSONException on any earlier put leaves root as an
            // empty object rather than a half-built request.
            root.put("request",request);
        } catch (JSONException e) {
            // The exception is only printed; the caller cannot tell failure from success except by
            // the missing "request" key.
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Same envelope and auth rules as Writer_changelanguage; only the action string differs.
     */
    public static JSONObject  Writercmhkpromotion(String msisdn,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","cmhkpromotion");
            request.put("language",msisdn);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Same envelope as Writer_changelanguage, with action "pkgpurchaseenquiry".
     */
    public static JSONObject  Writerpkgpurchaseenquiry(String msisdn,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","pkgpurchaseenquiry");
            request.put("language",msisdn);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Same envelope as Writer_changelanguage, with action "rechargeenquiry".
     */
    public static JSONObject  Writerechargeenquiry(String msisdn,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","rechargeenquiry");
            request.put("language",msisdn);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Unlike most writers here, this takes no response, so auth carries only appid and token;
     * checkexpiry and the voucher code go into request as the strings given.
     */
    public static JSONObject Write_vouchertopup(String cust_mobileno,String appid,String token,String checkexpiry,String vouchercode)
    {
        JSONObject root = new JSONObject();
        JSONObject request = new JSONObject();
        JSONObject auth = new JSONObject();

        try {
            request.put("action","vouchertopup");
            request.put("checkexpiry",checkexpiry);
            request.put("voucher",vouchercode);
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            request.put("auth",auth);
            root.put("request", request);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * amount and currency are String parameters, so they go out as JSON strings, not numbers; for
     * example amount "100" is serialized as "100" with quotes. Auth carries appid and token only.
     */
    public static JSONObject Write_rechargebycc(String cust_mobleno,String appid,String token,String checkexpiry,String currency,String amount)
    {

        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","rechargebycc");
            request.put("checkexpiry",checkexpiry);
            request.put("currency",currency);
            request.put("amount",amount);
            request.put("language",cust_mobleno);
            auth.put("appid",appid);
            auth.put("token",token);
            request.put("auth",auth);
            root.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * The current password goes under "password" and the new one under "newpassword", both as
     * passed in, with no transformation in this method; response is optional as elsewhere.
     */
    public static JSONObject  Write_updateuserpwd(String cust_mobileno,String appid,String token,String oldpassword,String newpassword,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","updateuserpwd");
            request.put("password", oldpassword);
            request.put("newpassword",newpassword);
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same envelope as Writer_changelanguage, with action "checkunfinishemailupdate".
     */
    public static JSONObject  Write_checkunfinishemailupdate(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","checkunfinishemailupdate");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Reads seven entries from updatedetails and copies them into request. Each value is cast to
     * String, so a non-String value throws ClassCastException, which is not caught because only
     * JSONException is handled; an absent key yields null from the map.
     */
    public static JSONObject  Writeupdateuserprofile(String cust_mobileno,String appid,String token,HashMap<String,Object>updatedetails,String response)
    {
        String optin = (String) updatedetails.get("optin");
        // The map keys "oldroamopt" and "roamopt" are sent under the same names, carrying the old
        // and new roaming option side by side.
        String oldroamingopt= (String) updatedetails.get("oldroamopt");
        String newroamingopt= (String) updatedetails.get("roamopt");
        String msisdn = (String) updatedetails.get("msisdn");
        String firtname= (String) updatedetails.get("firstname");
        String lastname= (String) updatedetails.get("lastname");
        // The map key "contactno" is read into alterno and sent back under "contactno".
        String alterno= (String) updatedetails.get("contactno");

        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","updateuserprofile");
            request.put("msisdn",msisdn);
            request.put("firstname",firtname);
            request.put("lastname",lastname);
            request.put("contactno",alterno);
            request.put("optin", optin);
            request.put("oldroamopt",oldroamingopt);
            request.put("roamopt",newroamingopt);
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same envelope as Writer_changelanguage, with action "getuserprofile".
     */
    public static JSONObject  Write_getuserprofile(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getuserprofile");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same envelope as Writer_changelanguage, with action "getuserprofilesummary".
     */
    public static JSONObject  Write_getuserprofilesummary(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getuserprofilesummary");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Needs no login: auth holds only appid, with no token or response, and the promocode argument
     * is sent under the key "promotioncode".
     */
    public static JSONObject  Write_getpromocodeinfo(String language,String appid,String promocode)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getpromocodeinfo");
            request.put("promotioncode",promocode);
            request.put("language",language);
            auth.put("appid",appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Takes no response, so auth always has exactly appid and token.
     */
    public static JSONObject  Write_rechrpkgenquiry(String cust_mobileno,String appid,String token)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","rechrpkgenquiry");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * Same envelope as Writer_changelanguage, with action "getuserusagebalance".
     */
    public static JSONObject  Writegetuserusagebalance(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getuserusagebalance");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Same envelope as Writer_changelanguage, with action "releasepackagebycustomer".
     */
    public static JSONObject  Writereleasepackagebycustomer(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","releasepackagebycustomer");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Like Write_rechrpkgenquiry, auth has only appid and token; action "gettopupdenomination".
     */
    public static JSONObject  Writegettopupdenomination(String cust_mobileno,String appid,String token)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","gettopupdenomination");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

/**
 * The caller-built cartlist array is placed in request unchanged under "cartitemlist", so the
 * shape of each cart entry is decided by the caller, not here.
 */
public static JSONObject  Write_buypackage(String cust_mobileno,String appid,String token,String checkexpiry,String response,JSONArray cartlist)
{
    JSONObject root=new JSONObject();
    JSONObject request=new JSONObject();
    JSONObject auth=new JSONObject();
    try{
        request.put("action","buypackage");
        request.put("checkexpiry",checkexpiry);
        request.put("cartitemlist", cartlist);

        request.put("language",cust_mobileno);
        auth.put("appid",appid);
        auth.put("token",token);
        if(response!=null && response.length()>0) auth.put("response",response);
        request.put("auth", auth);
        root.put("request",request);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return root;
}

    /**
     * Same envelope as Writer_changelanguage, with action "listcartitem".
     */
    public static JSONObject  Write_Listcartitem(String cust_mobileno,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","listcartitem");
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Pulls cartid, vaspkgid, eff_date and quantity from params, each cast to String; a value of
     * another type throws ClassCastException, which escapes this method.
     */
    public static JSONObject  Write_Updateitemincart(String cust_mobileno, String appid, String token, HashMap<String, Object> params, String response)
    {
        String cartid = (String) params.get("cartid");
        String vaspkgid = (String) params.get("vaspkgid");
        String eff_date = (String) params.get("eff_date");
        String quantity = (String) params.get("quantity");


        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action", "updateitemincart");
            request.put("cartid", cartid);
            request.put("vaspkgid", vaspkgid);
            request.put("eff_date", eff_date);
            // quantity is sent as a JSON string, for example "2", not as a number.
            request.put("quantity", quantity);
            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Identifies the cart entry only by cartid; response is optional as in the other cart calls.
     */
    public static JSONObject  Write_Rmoveitemfromcart(String cust_mobileno, String appid, String token, String cartid, String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try {
            request.put("action", "removeitemfromcart");
            request.put("cartid", cartid);
            request.put("language", cust_mobileno);
            auth.put("appid", appid);
            auth.put("token", token);
            if (response != null && response.length() > 0) auth.put("response", response);
            request.put("auth", auth);
            root.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The argument order puts response before params, unlike Write_Updateitemincart, which takes
     * params first. Eight String entries are read from params and copied under the same key names.
     */
    public static JSONObject  Write_AddItemtoCart(String cust_mobileno, String appid, String token, String response, HashMap<String, Object> params)
    {
        String pid = (String) params.get("pid");
        String vaspkgid = (String) params.get("vaspkgid");
        String type = (String) params.get("type");
        String eff_date = (String) params.get("eff_date");
        String currency = (String) params.get("currency");
        String symbol = (String) params.get("symbol");
        String price = (String) params.get("price");
        String quantity = (String) params.get("quantity");
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","additemtocart");
            request.put("pid",pid);
            request.put("vaspkgid",vaspkgid);
            request.put("type",type);
            request.put("eff_date",eff_date);
            request.put("currency",currency);
            request.put("symbol",symbol);
            request.put("price",price);
            request.put("quantity",quantity);
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * A new-SIM or number-porting order sent with auth holding only appid. Eighteen String fields
     * are read from params; the two extra entries below are optional.
     */
    public static JSONObject  Write_NewSiMMnp(String cust_mobileno, String appid, HashMap<String, Object> params)
    {
        String purchasetype = (String) params.get("purchasetype");
        String firstname = (String) params.get("firstname");
        String lastname = (String) params.get("lastname");
        String contactno = (String) params.get("contactno");
        String email = (String) params.get("email");
        String deliveryaddress = (String) params.get("deliveryaddress");
        String deliverydistrict = (String) params.get("deliverydistrict");
        String deliveryarea = (String) params.get("deliveryarea");
        String note = (String) params.get("note");
        String promotioncode = (String) params.get("promotioncode");
        String purchasecharge = (String) params.get("purchasecharge");
        String deliverycharge = (String) params.get("deliverycharge");
        String optin = (String) params.get("optin");

        // The five portin values are always put, whatever purchasetype holds.
        String portintype = (String) params.get("portintype");
        String portinnumber = (String) params.get("portinnumber");
        String portindate = (String) params.get("portindate");
        String portintime = (String) params.get("portintime");
        String portinoutlet = (String) params.get("portinoutlet");

        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","newsimmnp");
            // activebonus is added only when the map holds a non-null value for it; otherwise the
            // key is absent from request.
            if (params.get("activebonus")!=null){
                String activebonus = (String) params.get("activebonus");
                request.put("activebonus",activebonus);
            }
            // vaspkglist must be stored in the map as a JSONArray; any other type throws
            // ClassCastException, which is not caught here.
            if (params.get("vaspkglist")!=null)
            {
                JSONArray vaspkglist=(JSONArray) params.get("vaspkglist");
                request.put("vaspkglist", vaspkglist);
            }
            request.put("purchasetype",purchasetype);
            request.put("firstname",firstname);
            request.put("lastname",lastname);
            request.put("contactno",contactno);
            request.put("email",email);
            request.put("deliveryaddress",deliveryaddress);
            request.put("deliverydistrict",deliverydistrict);
            request.put("deliveryarea",deliveryarea);
            request.put("note",note);
            request.put("promotioncode",promotioncode);
            request.put("purchasecharge",purchasecharge);
            request.put("deliverycharge",deliverycharge);
            request.put("optin",optin);

            request.put("portintype",portintype);
            request.put("portinnumber",portinnumber);
            request.put("portindate",portindate);
            request.put("portintime",portintime);
            request.put("portinoutlet",portinoutlet);

            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            request.put("auth", auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Carries no token, so auth holds just appid.
     */
    public static JSONObject  Write_getactivebonus(String cust_mobileno, String appid)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getactivebonus");
            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            request.put("auth", auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Carries no token; action "getcmhkoutlets" with only the first argument and appid.
     */
    public static JSONObject  Write_GetcmhkOutlets(String cust_mobileno, String appid)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getcmhkoutlets");
            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            request.put("auth", auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Carries no token; action "newsimmnpcharge" with the same minimal body as
     * Write_getactivebonus.
     */
    public static JSONObject  Write_NewSimmnPcharge(String cust_mobileno, String appid)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","newsimmnpcharge");
            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            request.put("auth", auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Derives a hash in three rounds of MD5.SHA_256. For salt "a", key "b", key1 "c" and key2 "d",
     * it hashes "ab" and "cd", joins the two results, and hashes that join. Swapping any pair
     * changes the inputs and so the result. Nothing is caught, so any exception from MD5.SHA_256
     * reaches the caller.
     */
    public static String getresposestr(String salt,String key,String key1,String key2) throws Exception {
        String hash="";
        String step1="";
        String step2="";
        String hashedsalt,hashedappkey,hashedlastkey;
        // step 1 plain text
        step1= salt+key;
        // step 2 hash first step
        hashedsalt=MD5.SHA_256(step1);
        step2= key1+key2;
        //hash the second pair
        hashedappkey=MD5.SHA_256(step2);
        // The salt half comes first; reversing the join would hash a different string.
        hash = hashedsalt+hashedappkey;
        //hash the combined parts into the response string
        hashedlastkey=MD5.SHA_256(hash);

        // The initial "" assignments to hash, step1 and step2 are always overwritten before use.
        hash=hashedlastkey;
        return  hash;
    }

    /**
     * devicetype is fixed to "android" and the currency argument is passed through; auth holds
     * only appid.
     */
    public static JSONObject  Write_HomePage(String cust_mobileno,String appid,String cust_currency)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","homepage");
            request.put("devicetype","android");
            request.put("currency",cust_currency);
            request.put("language",cust_mobileno);
            auth.put("appid",appid);
           request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends the push key under "fcm" and, unlike the other token-bearing writers, has no
     * "language" field.
     */
    public static JSONObject  Write_PushNoticeToken(String fcmkey,String appid,String token,String response)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","pushnoticetoken");
            request.put("fcm",fcmkey);
            auth.put("appid",appid);
            auth.put("token",token);
            if(response!=null && response.length()>0) auth.put("response",response);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * loginstatus goes under "isfirstlogin" and regid under "reginfoid"; no token is sent.
     */
    public static JSONObject  Write_GetRegInfo(String cust_mobileno, String appid,String regid,String loginstatus)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","getreginfo");
            request.put("isfirstlogin",loginstatus);
            request.put("language",cust_mobileno);
            request.put("reginfoid",regid);
            auth.put("appid",appid);
           request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The email argument is sent under "verifyemailid"; auth carries only appid.
     */
    public static JSONObject  Write_SendVerifyEmail(String cust_mobileno, String appid,String email,String loginstatus)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","sendverifyemail");
            request.put("isfirstlogin",loginstatus);
            request.put("language",cust_mobileno);
            request.put("verifyemailid",email);
            auth.put("appid",appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Takes nine String arguments: regid is sent under "reginfoid", email under "verifyemailid"
     * and fcmkey under "fcm". devtoken is always put in auth, while token is optional.
     */
    public static JSONObject  Write_SubmitRegInfo(String regid, String cust_mobileno, String appid,String email,String verifycode,String loginstatus,String fcmkey, String devtoken,String token)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","submitreginfo");
            request.put("reginfoid",regid);
            request.put("isfirstlogin",loginstatus);
            request.put("language",cust_mobileno);
            request.put("verifyemailid",email);
            request.put("verifycode",verifycode);
            request.put("fcm",fcmkey);
            // Here the token, not a response, is the optional auth field; null or "" leaves it
            // out.
            if(token!=null && token.length()>0) auth.put("token",token);
            auth.put("appid",appid);
            auth.put("devtoken",devtoken);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * params is a raw HashMap, so each get returns Object and the String casts are checked only at
     * run time; a non-String entry throws ClassCastException. Both msisdn and language come in as
     * separate arguments here.
     */
    public static JSONObject  Write_SaveRegInfo(String msisdn, String language, String appid,HashMap params)
    {
        String iccid= (String) params.get("iccid");
        String isfirstlogin=(String)params.get("isfirstlogin");
        String regtype=(String)params.get("regtype");
        String firstname=(String)params.get("firstname");
        String lastname=(String)params.get("lastname");
        String email=(String)params.get("email");
        String newemail=(String)params.get("newemail");
        String contactno=(String)params.get("contactno");
        String optin=(String)params.get("optin");
        String password=(String)params.get("password");
        String newpassword=(String)params.get("newpassword");
        // token and devtoken are taken from the map rather than from arguments and go into auth,
        // not request.
        String token=(String)params.get("token");
        String devtoken=(String)params.get("devtoken");

        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","savereginfo");
            request.put("iccid",iccid);
            request.put("language",language);
            request.put("msisdn",msisdn);
            request.put("isfirstlogin",isfirstlogin);
            request.put("regtype",regtype);
            request.put("firstname",firstname);
            request.put("lastname",lastname);
            request.put("email",email);
            request.put("newemail",newemail);
            request.put("email",email);
            request.put("contactno",contactno);
            request.put("optin",optin);
            request.put("password",password);
            request.put("newpassword",newpassword);
            auth.put("devtoken",devtoken);
            auth.put("token", token);
            auth.put("appid", appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }


    /**
     * The token argument is sent as auth "devtoken"; there is no "token" key. The password is
     * placed in request as given.
     */
    public static JSONObject  Write_ValidatePassword(String msisdn, String language, String appid, String password,String logstate, String token, String fcmkey)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try {
            request.put("action", "validatepassword");
            request.put("msisdn", msisdn);
            request.put("isfirstlogin", logstate);
            request.put("language", language);
            request.put("fcm",fcmkey);
            request.put("password", password);
            auth.put("appid", appid);
            auth.put("devtoken", token);
            request.put("auth", auth);
            root.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;

    }

    /**
     * Carries no credentials besides appid, with logstate under "isfirstlogin".
     */
    public static JSONObject  Write_LoginSuccessGenToken(String msisdn, String language, String appid, String logstate)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{

            request.put("action","loginsuccessgentoken");
            request.put("msisdn",msisdn);
            request.put("isfirstlogin",logstate);
            request.put("language",language);
            auth.put("appid",appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;

    }

    /**
     * Carries no token; action "cmhkordertrack" with the first argument and appid only.
     */
    public static JSONObject  Write_cmhkordertrack(String cust_mobileno, String appid)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","cmhkordertrack");
            request.put("language",cust_mobileno);
            auth.put("appid", appid);
            request.put("auth", auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * keystr is sent as auth "devtoken", matching where Write_ValidatePassword places its token
     * argument.
     */
    public static JSONObject  Write_CheckIsFirstLogin(String msisdn, String language, String appid,String keystr)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","checkisfirstlogin");
            request.put("msisdn",msisdn);
            request.put("language",language);
            auth.put("devtoken",keystr);
            auth.put("appid",appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends iccid in the request body next to msisdn; auth holds only appid.
     */
    public static JSONObject  Write_ValidateFirstLogin(String msisdn, String language, String appid,String iccid)
    {
        JSONObject root=new JSONObject();
        JSONObject request=new JSONObject();
        JSONObject auth=new JSONObject();
        try{
            request.put("action","validatefirstlogin");
            request.put("msisdn",msisdn);
            request.put("language",language);
            request.put("iccid",iccid);
            auth.put("appid",appid);
            request.put("auth",auth);
            root.put("request",request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Reads the named file from the app's assets and returns its whole text as one string. Returns
     * "" if the file cannot be opened, and only the text read so far if reading fails partway.
     */
    public static String Getstringjsonfromfile(Context mContext,String fname)
    {
        String json="";
        try {
            InputStream is =mContext.getAssets().open(fname);

            // InputStreamReader here uses the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            String tmp;

            // readLine strips line terminators, so lines are joined with nothing between them; a
            // file holding "{", "\"a\":1" and "}" on three lines returns {"a":1}.
            while ((tmp = bufferedReader.readLine()) != null)
                json += tmp;

            bufferedReader.close();
            is.close();


        } catch (SQLException | IOException e) {
        }
        // On an exception the method falls through to here and returns whatever json holds at that
        // point.
        return json;
    }

}
