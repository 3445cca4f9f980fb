/*
 * Maps the default locale to a language tag: zh-Hant for Chinese in Hong Kong or Taiwan, and en
 * for everything else.
 */
package com.belvitix.utils;

import java.util.Locale;

public class const_tools {
	
   public static String  GetLanAndCurrency(){
    	
    	// Despite the names, CountryCode holds the locale's region and CurrencyCode its language
    	// code.
    	String CountryCode = Locale.getDefault().getCountry();
		String CurrencyCode = Locale.getDefault().getLanguage();
		
		String lanandcurrency = "en";
		
		// Only zh with HK or TW changes the result: zh_TW gives zh-Hant, while zh_CN and ja_JP
		// give en. The remaining checks have empty bodies.
		if(CurrencyCode!=null && CurrencyCode.equalsIgnoreCase("zh")){
			
			 if(CountryCode != null && CountryCode.equalsIgnoreCase("HK")){
				 lanandcurrency = "zh-Hant";
	    	}
			 if(CountryCode != null && CountryCode.equalsIgnoreCase("TW")){
				 lanandcurrency = "zh-Hant";
	    	}
			 if(CountryCode != null && CountryCode.equalsIgnoreCase("CN")){
	    	}
			 
			 if(CountryCode != null && CountryCode.equalsIgnoreCase("CN")){
	    	}
			 
		}
		 if(CurrencyCode != null && CurrencyCode.equalsIgnoreCase("en")){
    		}
		 
		 if(CurrencyCode != null && CurrencyCode.equalsIgnoreCase("ja")){
		 }
			
		 if(CurrencyCode != null && CurrencyCode.equalsIgnoreCase("vi")){
		 }
		 
		 if(CurrencyCode != null && CurrencyCode.equalsIgnoreCase("id")){
		 }
		
    	return  lanandcurrency;
    }    
}
