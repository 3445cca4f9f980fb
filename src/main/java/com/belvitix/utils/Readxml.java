/*
 * Turns server response bodies, given as XML or JSON text, into HashMap<String,Object> results,
 * with one public method per message type. Every XML method except readXMLMsgID900 wraps the text
 * in a byte stream and walks it with an Android pull parser. It matches start-tag names without
 * regard to case and stores element text or attribute values, while repeated elements become
 * nested maps. The JSON methods read one org.json object, often the first entry of a named array.
 * Every method except readXMLMsgID900 writes into the single readmap field and returns that same
 * map, or null. Nothing clears that map, so keys from earlier calls on one instance remain in
 * later results.
 */
package com.belvitix.utils;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Apart from the readmap field, each call builds its own stream and parser, so readmap is the only
 * state that links one call to the next on the same instance.
 */
public class Readxml {

				
				StringBuffer sbstring = new StringBuffer();
				/**
				 * The shared result map that every parsing method except readXMLMsgID900 fills and
				 * returns. Most values are Strings, but some keys hold nested HashMaps, such as
				 * ActiveMenu, IVRLANG, groupinglist, mutli_band and rateCheck, and the phone book
				 * methods add numbered records. Callers must therefore cast by key. No method
				 * removes entries, so a caller that reuses one Readxml for two responses sees both
				 * sets of keys, with the later value kept wherever a key repeats.
				 */
				HashMap<String,Object> readmap = new HashMap<String,Object>();
				/**
				 * Log tag passed to android.util.Log by the methods that write debug or info
				 * lines.
				 */
				private static final String THIS_FILE = "httpgetdataserver";

				/**
				 * Parses a configuration response. The text of each recognised element is stored
				 * under the key spelled here, the Message element's message_type attribute is
				 * stored under message_type, and each ActiveMenuItem's four attributes become a
				 * child map. Returns null for a null buffer. Otherwise it returns readmap, even
				 * when parsing stops part way, holding whatever was stored before the failure.
				 */
				public HashMap<String,Object> readXMLMsgID3(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								// Collects the ActiveMenuItem child maps under generated keys. It
								// is local, so each call starts empty, and it reaches readmap only
								// through the single put after the try.
								HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
								exmap.clear();
								// The pull parser reads from a stream, so the buffer's text
								// becomes bytes here. String.getBytes() uses the platform default
								// charset, which on Android is UTF-8, the same encoding passed to
								// setInput below.
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												// Passing an explicit encoding makes the parser
												// decode the bytes as UTF-8 instead of guessing from
												// the XML declaration.
												parser.setInput(ins, "UTF-8");
													// The loop starts at START_DOCUMENT and advances one
													// event per pass until END_DOCUMENT. Only START_TAG
													// and END_TAG are handled, so text, comments and
													// other events fall through the switch untouched.
													int eventType = parser.getEventType();
												// Counter for the ActiveMenu keys. It starts at 1
												// and each ActiveMenuItem raises it twice, once
												// before and once after the put. Items are therefore
												// keyed ActiveMenu2, ActiveMenu4, ActiveMenu6 and so
												// on.
												int innernumIndex = 1;
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				// Names are compared with equalsIgnoreCase, so
																				// Message, message and MESSAGE all take this branch.
																				// This test stands apart from the chain below, so a
																				// Message tag is also compared against every name in
																				// that chain.
																				if (name.equalsIgnoreCase("Message") ) 
																				{
																								// getAttributeValue returns null when the attribute
																								// is absent, and the HashMap then holds null under
																								// message_type rather than lacking the key.
																								readmap.put("message_type",parser.getAttributeValue(null, "message_type"));		
																				}
																				// Every branch in this chain calls nextText. It
																				// returns the element's text and leaves the parser
																				// on that element's END_TAG, and the next() at the
																				// bottom of the loop then moves past it. If an
																				// element contains child elements, nextText throws,
																				// control jumps to the catch and the rest of the
																				// document is skipped. ErrorCode text is kept under
																				// the lowercase key errorcode.
																				if (name.equalsIgnoreCase("ErrorCode") ) 
																								readmap.put("errorcode",parser.nextText());
																				  else if ( name.equalsIgnoreCase("SIPPRI")) 
																								readmap.put("SIPPRI",parser.nextText());
																				else if ( name.equalsIgnoreCase("SIPSEC")) 
																								readmap.put("SIPSEC",parser.nextText());
																				else if ( name.equalsIgnoreCase("SIPPORT")) 
																								readmap.put("SIPPORT",parser.nextText());
																				else if ( name.equalsIgnoreCase("SIPRTP")) 
																								readmap.put("SIPRTP",parser.nextText());
																				else if ( name.equalsIgnoreCase("INFSPRI")) 
																								readmap.put("INFSPRI",parser.nextText());
																				else if ( name.equalsIgnoreCase("INFSSEC")) 
																								readmap.put("INFSSEC",parser.nextText());
																				else if ( name.equalsIgnoreCase("XMPPPRI")) 
																								readmap.put("XMPPPRI",parser.nextText());
																				else if ( name.equalsIgnoreCase("XMPPSEC")) 
																								readmap.put("XMPPSEC",parser.nextText());
																				  else if ( name.equalsIgnoreCase("XMPPPORT")) 
																								readmap.put("XMPPPORT",parser.nextText());
																				  else if ( name.equalsIgnoreCase("FTTUP")) 
																								readmap.put("FTTUP",parser.nextText());
																				  else if ( name.equalsIgnoreCase("OPTIONSREG")) 
																								readmap.put("OPTIONSREG",parser.nextText());
																				  else if ( name.equalsIgnoreCase("OPTIONSCALL")) 
																								readmap.put("OPTIONSCALL",parser.nextText());
																				   else if ( name.equalsIgnoreCase("SIPREG")) 
																								readmap.put("SIPREG",parser.nextText());
																				  else if ( name.equalsIgnoreCase("CONFERENCE")) 
																								readmap.put("CONFERENCE",parser.nextText());
																				else if ( name.equalsIgnoreCase("RECORDING")) 
																								readmap.put("RECORDING",parser.nextText());
																				else if ( name.equalsIgnoreCase("EmailAuthroized")) 
																								readmap.put("EmailAuthroized",parser.nextText());
																				else if ( name.equalsIgnoreCase("ErrorCode")) 
																								readmap.put("ErrorCode",parser.nextText());
																				  else if ( name.equalsIgnoreCase("MobileExtensionLink")) 
																								readmap.put("MobileExtensionLink",parser.nextText());
																				   else if ( name.equalsIgnoreCase("PBXLink")) 
																								readmap.put("PBXLink",parser.nextText());
																				else if ( name.equalsIgnoreCase("GroupInstructionLink")) 
																								readmap.put("GroupInstructionLink",parser.nextText());
																				else if ( name.equalsIgnoreCase("AndroidOpenLog")) 
																								readmap.put("AndroidOpenLog",parser.nextText());
																				 else if ( name.equalsIgnoreCase("TopCallMeowLink")) 
																								readmap.put("TopCallMeowLink",parser.nextText());
																				 else if ( name.equalsIgnoreCase("TopMeowMainPage")) 
																								readmap.put("TopMeowMainPage",parser.nextText());
																				else if ( name.equalsIgnoreCase("TopCallNewsRSS")) 
																								readmap.put("TopCallNewsRSS",parser.nextText());
																				else if ( name.equalsIgnoreCase("TopMeowActiveIcon")) 
																								readmap.put("TopMeowActiveIcon",parser.nextText());
																				else if ( name.equalsIgnoreCase("TopMeowNonActiveIcon")) 
																								readmap.put("TopMeowNonActiveIcon",parser.nextText());
																				else if ( name.equalsIgnoreCase("TopMeowTitle")) 
																								readmap.put("TopMeowTitle",parser.nextText());
																				else if ( name.equalsIgnoreCase("QALink")) 
																								readmap.put("QALink",parser.nextText());
																				
																				
																				 else if ( name.equalsIgnoreCase("ActiveMenuItem")) 
																				 				 {
																				 				 // ActiveMenuItem is read only from its attributes,
																				 				 // with no nextText call. A new child map per item
																				 				 // keeps the stored entries independent of one
																				 				 // another.
																				 				 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 // Any of these four attributes may be absent, in
																				 				 // which case the child map stores null under that
																				 				 // key.
																				 				 String strActTitle = parser.getAttributeValue(null, "Title");
																				 				 String strActLink = parser.getAttributeValue(null, "MenuWebURL");
																				 				 String strActLogo = parser.getAttributeValue(null, "MenuLogo");
																				 				 String strActONLY = parser.getAttributeValue(null, "NeedSSO");


																				 				 exchildmap.put("Title", strActTitle);
																				 				 exchildmap.put("MenuWebURL", strActLink);
																				 				 exchildmap.put("MenuLogo", strActLogo);
																				 				 exchildmap.put("NeedSSO", strActONLY);
																				 				 
																				 				 innernumIndex++;
																				 				 // Worked example: with the counter at 1, the first
																				 				 // item is stored as ActiveMenu2 and the counter ends
																				 				 // at 3. The second item then becomes ActiveMenu4.
																				 				 exmap.put("ActiveMenu" + innernumIndex,exchildmap);
																				 				 // Writes the whole child map to the debug log under
																				 				 // THIS_FILE, one line per item.
																				 				 Log.d(THIS_FILE,"ActiveMenu Title :"+exchildmap);
																				 				 innernumIndex++;
																				 				 }

																				
																				// The break keeps START_TAG handling from running
																				// into the END_TAG case.
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																// next() returns the event that follows. After a
																// nextText call, that is the event after the
																// element's END_TAG, so those elements never reach
																// the END_TAG case.
																eventType = parser.next();
												}

												// Reached only when the loop ends normally. An
												// exception skips the close and goes straight to the
												// catch.
												ins.close();
								}
								catch(Exception e)
								{
												// Parse and I/O failures are only printed. The
												// method still returns readmap with whatever keys
												// were stored before the failure.
												e.printStackTrace();
								}
								// This runs after the try, so menu items gathered before an
								// exception are still published. An empty exmap adds no ActiveMenu
								// key, which leaves any ActiveMenu value from an earlier call in
								// place.
								if(exmap.size() > 0)
								{
												readmap.put("ActiveMenu",exmap);
								}

								// Returns the shared field itself, so later calls on this instance
								// change the map this caller holds.
								return readmap;
				}
				
				/**
				 * Parses a response that carries an error code, an EnableIVR flag, per-language
				 * error texts and a list of IVR languages. Error texts go straight into readmap,
				 * keyed by their lang attribute. Language elements build a langcode-to-lang map
				 * that is stored as IVRLANG. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID1(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								// Maps each Language element's langcode attribute to its lang
								// attribute. If a langcode repeats, the last lang seen is kept,
								// and a missing langcode gives a null key.
								HashMap<String,String> exmap = new HashMap<String,String>();
								exmap.clear();
								// Same byte conversion as in readXMLMsgID3; the parser below
								// decodes the bytes as UTF-8.
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
													int eventType = parser.getEventType();
												// Handles only start and end tags and loops until
												// the end of the document.
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				// Matched without regard to case, like every name
																				// test in this method. Only the message_type
																				// attribute is read from this tag.
																				if (name.equalsIgnoreCase("Message") ) 
																				{
																								readmap.put("message_type",parser.getAttributeValue(null, "message_type"));		
																				}
																				
																				
																				// This test stands alone, so after reading the
																				// ErrorCode text the chain below is still checked
																				// against the same name, which cannot match there.
																				if( name.equalsIgnoreCase("ErrorCode")) 
																								readmap.put("errorcode",parser.nextText());
																				// From EnableIVR on, the tests form one else-if
																				// chain, so at most one of EnableIVR, ErrorMessage
																				// and Language is handled per tag.
																				if( name.equalsIgnoreCase("EnableIVR")) 
																								readmap.put("EnableIVR",parser.nextText());
																				else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 // ErrorMessage carries its text in attributes, so
																					 // nextText is not called and the parser stays on the
																					 // start tag.
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // The language code itself becomes the readmap key.
																					 // For example, lang="en" adds the key en, beside
																					 // fixed keys such as errorcode. A missing lang gives
																					 // a null key, and a second ErrorMessage with the
																					 // same lang replaces the first.
																					 readmap.put(strlang, strMessage);												 
																				 }
																				
																				else if( name.equalsIgnoreCase("Language")) 
																				{
																				 String strcode = parser.getAttributeValue(null, "langcode");
																	 		 String strlanguage = parser.getAttributeValue(null, "lang");		
																	 		 
																	 		 // Language entries go to the local map rather than
																	 		 // readmap, so they reach the result only through
																	 		 // IVRLANG.
																	 		 exmap.put(strcode, strlanguage);
																				}
																 break;
																	
																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																// Advances to the next event; START_TAG branches
																// that called nextText have already consumed their
																// text and end tag.
																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Failures are printed and swallowed; the method
												// continues to the IVRLANG step and returns readmap.
												e.printStackTrace();
								}
								
								if(exmap.size() > 0)
								{
												// IVRLANG is added only when at least one Language
												// element was read. This runs outside the try, so
												// languages read before a failure are still kept.
												readmap.put("IVRLANG",exmap);
								}
								return readmap;
				}
				
				/**
				 * Parses a stream with a SAX parser and a RssHandler instead of the pull parser,
				 * and returns the map given by that handler's getMessages. Unlike the other
				 * methods, it leaves the readmap field untouched. It also rethrows any failure
				 * wrapped in a RuntimeException instead of printing it. Returns null for a null
				 * stream.
				 */
				public HashMap<String,Object> readXMLMsgID900(final InputStream inputStream)
								{
					
					// A null stream returns null without building a parser.
					if ( inputStream == null )
								return null;
					
					 try  
						  {  
						   /* Get a SAXParser from the SAXParserFactory. */  
						   SAXParserFactory spf = SAXParserFactory.newInstance();  
						   /* Do not resolve external entities. */
						   spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
						   // Features must be set on the factory before newSAXParser is called,
						   // because only parsers created afterwards carry them. A factory that
						   // does not support one of these features throws, and the catch turns
						   // that into a RuntimeException.
						   spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						   SAXParser sp = spf.newSAXParser();  

						   // The handler gathers results as parse calls back into it, so
						   // getMessages is read only after parse has returned.
						   RssHandler myXMLHandler = new RssHandler();  
						   
						   /* Parse the xml-data from the stream. */  
						   sp.parse(inputStream, myXMLHandler);  

						   // This local readmap shadows the field of the same name, so the shared
						   // map gains nothing from this call.
						   HashMap<String,Object> readmap= myXMLHandler.getMessages();  
						   
					return readmap;
						  } catch(Exception e)  
						  {  
						   // Wrapping turns checked parser and I/O exceptions into one unchecked
						   // exception. Callers get a failure rather than a partial map.
						   throw new RuntimeException(e);
						  }  

    }
				/**
				 * Parses a group response. Group identifiers, links and messages are stored as
				 * element text, and ErrorMessage or ShowMessage attributes add language-keyed
				 * texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID36(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;
								
								// Text becomes a byte stream for the parser, decoded as UTF-8 by
								// setInput.
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																	 // From Message through GroupMessage the tests form
																	 // one else-if chain, so at most one of those
																	 // branches runs for each tag.
																	 if (name.equalsIgnoreCase("Message") ) 
																				{
																					readmap.put("message_type",parser.getAttributeValue(null, "message_type"));	
																				}
																	else if( name.equalsIgnoreCase("ErrorCode")) 
																	  {
																					// ErrorCode text is kept under the lowercase key
																					// errorcode, the key the other XML methods also use.
																					readmap.put("errorcode",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("GroupID")) 
																	   {
																					readmap.put("GroupID",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("GroupName")) 
																	  {
																					readmap.put("GroupName",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("SQLiteLink")) 
																		{
																					readmap.put("SQLiteLink",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("GroupingPhotoLink")) 
																	 {
																					readmap.put("GroupingPhotoLink",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("NeedDisplayPBX")) 
																		{
																					readmap.put("NeedDisplayPBX",parser.nextText());
																		}
																	else if( name.equalsIgnoreCase("GroupMessage")) 
																	 {
																					readmap.put("GroupMessage",parser.nextText());
																		}
																	   // RSSLink, GroupXMPPAccount and GroupPhoneNo are
																	   // separate ifs outside the chain above. The
																	   // GroupPhoneNo test heads a new chain with
																	   // ErrorMessage and ShowMessage, which is still
																	   // reached for any other tag name.
																	   if( name.equalsIgnoreCase("RSSLink")) 
																					{
																					readmap.put("RSSLink",parser.nextText());
																					}
																			if( name.equalsIgnoreCase("GroupXMPPAccount")) 
																					{
																					readmap.put("GroupXMPPAccount",parser.nextText());
																					}
																			if( name.equalsIgnoreCase("GroupPhoneNo")) 
																					{
																					readmap.put("GroupPhoneNo",parser.nextText());
																					}
																	else if( name.equalsIgnoreCase("ErrorMessage")) 
																			{
																				 String strMessage = parser.getAttributeValue(null, "message");
																				 String strlang = parser.getAttributeValue(null, "lang");		
																				 // The language code is the key and the message
																				 // attribute the value, both read from the start tag
																				 // without advancing the parser.
																				 readmap.put(strlang, strMessage);											 
																			}
																	else if( name.equalsIgnoreCase("ShowMessage")) 
																	 				{
																	 					 String strMessage = parser.getAttributeValue(null, "message");
																	 	 		 String strlang = parser.getAttributeValue(null, "lang");		
																	 	 		 // ShowMessage writes to the same language keys as
																	 	 		 // ErrorMessage. When both carry the same lang, the
																	 	 		 // one later in the document wins.
																	 	 		 readmap.put(strlang, strMessage);
																	 				}
																
																				break;

																case XmlPullParser.END_TAG:
																	String namex = parser.getName();
																	
																	if (namex.equalsIgnoreCase("Message") )
																	{
									
																	}
																				
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// On a parse failure the partial readmap is still
												// returned; the caller cannot tell from the result
												// whether the document was complete.
												e.printStackTrace();
								}

								return readmap;
				}
				
				/**
				 * Parses an account or operator response made of text elements, plus
				 * language-keyed ErrorMessage attributes. Most tests are separate ifs, so each tag
				 * is compared against every name, but tag names differ, so at most one text branch
				 * stores per tag. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 // The Message tag contributes only its message_type
																				 // attribute; a missing attribute stores null.
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }
																				 
																				 // ErrorCode text is stored as errorcode; nextText
																				 // moves the parser to the element's end tag.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }	
																				 if( name.equalsIgnoreCase("PhoneNo")) 
																				 {
																					 // PhoneNo, Password, OperatorCode, OperatorName,
																					 // PhotoLink, inAppPriceID and prefix are each copied
																					 // as element text under their own names.
																					 readmap.put("PhoneNo",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("Password")) 
																				 {
																					 readmap.put("Password",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorCode")) 
																				 {
																					 readmap.put("OperatorCode",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorName")) 
																				 {
																					 readmap.put("OperatorName",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("PhotoLink")) 
																				 {
																					 readmap.put("PhotoLink",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("inAppPriceID")) 
																				 {
																					 readmap.put("inAppPriceID",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("prefix")) 
																				 {
																					 readmap.put("prefix",parser.nextText());
																				 }
																				
																				 // CSnumber, DescriptionLink and DerscriptionLink
																				 // form one chain. Both of the last two spellings are
																				 // stored under DescriptionLink, so whichever comes
																				 // later in the document wins.
																				 if( name.equalsIgnoreCase("CSnumber")) 
																					{
																						readmap.put("CSnumber",parser.nextText());
																					}
																				 else if( name.equalsIgnoreCase("DescriptionLink")) 
																					{
																						readmap.put("DescriptionLink",parser.nextText());
																					}
																				 else if( name.equalsIgnoreCase("DerscriptionLink")) 
																					{
																						// The DerscriptionLink tag is stored under
																						// DescriptionLink, so callers read one key whichever
																						// tag the server sent.
																						readmap.put("DescriptionLink",parser.nextText());
																					}
																				 
																				 // ServiceSupportLink starts a separate chain with
																				 // ErrorMessage, so ErrorMessage is still reached for
																				 // any tag other than ServiceSupportLink.
																				 if( name.equalsIgnoreCase("ServiceSupportLink")) 
																				 {
																					 readmap.put("ServiceSupportLink",parser.nextText());
																				 }
																				 
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Puts the language code as key and the message as
																					 // value, beside the fixed field keys in the same
																					 // map.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Any exception stops parsing here; fields stored
												// before it remain in readmap.
												e.printStackTrace();
								}

								
								return readmap;
				}
				/**
				 * Handles the same tag set as readXMLMsgID2 except the DerscriptionLink spelling.
				 * Both methods write the same readmap keys, so on a shared instance the later call
				 * overwrites the earlier one's values for those keys.
				 */
				public HashMap<String,Object> readXMLMsgID16(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								// Byte stream for the pull parser, decoded as UTF-8 by setInput.
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 // message_type comes from the Message tag's
																				 // attribute and may be null when the attribute is
																				 // missing.
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }
																				 
																				 // Separate if: after storing errorcode, the
																				 // remaining tests still run against the same tag
																				 // name.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }	
																				 if( name.equalsIgnoreCase("PhoneNo")) 
																				 {
																					 readmap.put("PhoneNo",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("Password")) 
																				 {
																					 readmap.put("Password",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorCode")) 
																				 {
																					 readmap.put("OperatorCode",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorName")) 
																				 {
																					 readmap.put("OperatorName",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("PhotoLink")) 
																				 {
																					 readmap.put("PhotoLink",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("inAppPriceID")) 
																				 {
																					 readmap.put("inAppPriceID",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("prefix")) 
																				 {
																					 readmap.put("prefix",parser.nextText());
																				 }
																				
																				 // CSnumber and DescriptionLink share a chain; only
																				 // the exact DescriptionLink name, in any case, is
																				 // recognised here.
																				 if( name.equalsIgnoreCase("CSnumber")) 
																					{
																						readmap.put("CSnumber",parser.nextText());
																					}
																				 else if( name.equalsIgnoreCase("DescriptionLink")) 
																					{
																						readmap.put("DescriptionLink",parser.nextText());
																					}
																				 
																				 // This chain ends with ErrorMessage, so
																				 // language-keyed error texts are read for any tag
																				 // other than ServiceSupportLink.
																				 if( name.equalsIgnoreCase("ServiceSupportLink")) 
																				 {
																					 readmap.put("ServiceSupportLink",parser.nextText());
																				 }
																				 
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // The language code becomes a top-level key in
																					 // readmap, and a repeated lang keeps the later
																					 // message.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure is printed and the partial readmap is
												// returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				/**
				 * Parses a list of Operator elements into per-operator attribute maps, keyed by
				 * OperatorCode and published as mutli_band. It also reads Done, the error code and
				 * language-keyed error texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID15(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								// Declared before the try so that the publish step after the catch
								// can still read it.
								HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
								exmap.clear();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 // Only the attribute is read from the Message tag;
																				 // its children are handled as separate start tags on
																				 // later passes.
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 // Done is a separate if, so both this branch and the
																				 // ErrorCode chain below are checked for every tag.
																				 if ( name.equalsIgnoreCase("Done") )
																				 {
																					 readmap.put("Done",parser.nextText());
																				 }	
																				 // ErrorCode heads a chain with Operator and
																				 // ErrorMessage, so Operator and ErrorMessage are
																				 // reached for any tag other than ErrorCode.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }	
																				
																				 else if ( name.equalsIgnoreCase("Operator") )
																				 {
																					 // A new child map for each Operator keeps the stored
																					 // entries separate.
																					 HashMap<String,String> exchildmap = new HashMap<String,String>();
																					 // All seven fields are attributes of the Operator
																					 // tag; any that are missing are stored as null in
																					 // the child map.
																					 String strOperatorCode = parser.getAttributeValue(null, "OperatorCode");
																					  String strOperatorName = parser.getAttributeValue(null, "OperatorName");
																					  String strOPerator = parser.getAttributeValue(null, "PhotoLink");
																					  String strCSnumber = parser.getAttributeValue(null, "CSnumber");
																					  String strPrefix = parser.getAttributeValue(null, "prefix");
																					  String strDescriptionLink = parser.getAttributeValue(null, "DescriptionLink");
																					  String strServiceSupportLink = parser.getAttributeValue(null, "ServiceSupportLink");


																					  		
																					  exchildmap.put("ServiceSupportLink", strServiceSupportLink);
																					  exchildmap.put("prefix", strPrefix);
																				 				 exchildmap.put("OperatorCode", strOperatorCode);
																				 				 exchildmap.put("OperatorName", strOperatorName);
																				 				 exchildmap.put("PhotoLink", strOPerator);
																				 				 exchildmap.put("CSnumber", strCSnumber);
																				 				 exchildmap.put("DescriptionLink", strDescriptionLink);
																				 				 // Keyed by the OperatorCode attribute. Two Operator
																				 				 // elements with the same code keep only the later
																				 				 // one, and a missing code gives a null key.
																				 				 exmap.put(strOperatorCode,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Language code to message, stored at the top level
																					 // of readmap next to mutli_band.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Operators read before an exception are still
												// published below, because that step sits outside
												// the try.
												e.printStackTrace();
								}

								if(exmap.size() > 0)
								{
												// The key spelling mutli_band is also used by
												// readXMLMsgID23, so on a shared instance the later
												// of the two calls decides its value.
												readmap.put("mutli_band",exmap);
								}
								return readmap;
				}
				
				/**
				 * Parses Person elements, each with match_uid and matched_phone attributes, into a
				 * map keyed by match_uid and published as facebookbody. It also reads Done, the
				 * error code and language-keyed error texts. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID20(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												
												// Created inside the try, unlike in readXMLMsgID15,
												// so it is visible only to code inside the try.
												HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 // Done is checked on its own; its text is stored and
																				 // the ErrorCode chain is still tested.
																				 if ( name.equalsIgnoreCase("Done") )
																				 {
																					 readmap.put("Done",parser.nextText());
																				 }	
																				 // ErrorCode heads the chain that also covers Person
																				 // and ErrorMessage.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }		
																				 
																				 else if ( name.equalsIgnoreCase("Person") )
																				 {
																					  // Both values come from attributes, so the Person
																					  // tag needs no text content.
																					  String strPersonID = parser.getAttributeValue(null, "match_uid");
																					  String strPhoneNo = parser.getAttributeValue(null, "matched_phone");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();
																				 				 exchildmap.put("match_uid", strPersonID);
																				 				 exchildmap.put("matched_phone", strPhoneNo);
																				 				 // Keyed by match_uid. A repeated uid keeps the later
																				 				 // Person, and a missing uid gives a null key.
																				 				 exmap.put(strPersonID,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by its language code at the top
																					 // level of readmap.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												// Publishing happens inside the try after the loop.
												// If parsing throws, this call adds no facebookbody
												// entry, even when some Person elements were read.
												if(exmap.size() > 0)
												{
																readmap.put("facebookbody",exmap);
												}
												
												ins.close();
								}
								catch(Exception e)
								{
												// After a failure, readmap keeps the scalar keys
												// stored before it, but not the Person map.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses Person elements whose match attribute becomes a readmap key holding the
				 * matched attribute. It also stores message_type, Done, the error code and
				 * language-keyed texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID7(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // Reads message_type from the Message tag's
																					 	 // attributes; a missing attribute stores null.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Done") )
																				 {
																					 // Done text is stored before the ErrorCode chain is
																					 // tested against the same name.
																					 readmap.put("Done",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 			 {
																						readmap.put("errorcode",parser.nextText());
																	 		 }	
																				 else if ( name.equalsIgnoreCase("Person") )
																				 {
																					  // Both attributes are read from the Person start
																					  // tag; either may be null when absent.
																					  String strMatch = parser.getAttributeValue(null, "match");
																					  String strMatched = parser.getAttributeValue(null, "matched");


																				 	 // These pairs sit in readmap beside the fixed keys.
																				 	 // A match value equal to a fixed key such as
																				 	 // errorcode would replace that entry, and a missing
																				 	 // match attribute gives a null key.
																				 	 readmap.put(strMatch,strMatched);
																				 		
																				 }
																				 
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Language-keyed error text shares readmap with the
																					 // Person pairs above.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// On failure, pairs already stored remain and the
												// rest of the document is skipped.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses Person elements, mapping each phone_num attribute to its phone_last_act
				 * attribute directly in readmap. It also stores message_type, Done, the error code
				 * and language-keyed texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID9(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type comes from the attribute of the
																					 	 // Message tag.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Done") )
																				 {
																					 // Stored as element text before the ErrorCode chain
																					 // runs.
																					 readmap.put("Done",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 			 {
																						readmap.put("errorcode",parser.nextText());
																	 		 }	
																				 else if ( name.equalsIgnoreCase("Person") )
																				 {
																					  // Both values come from attributes of the Person
																					  // start tag.
																					  String strMatch = parser.getAttributeValue(null, "phone_num");
																					  String strMatched = parser.getAttributeValue(null, "phone_last_act");


																				 	 // Each phone number becomes its own top-level key. A
																				 	 // repeated phone_num keeps the later phone_last_act,
																				 	 // and an absent phone_num gives a null key.
																				 	 readmap.put(strMatch,strMatched);
																				 		
																				 }
																				 
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Language code to message, at the top level of
																					 // readmap.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Partial results stay in readmap after a printed
												// failure.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses a balance and status response. Balance, the error code, Duration, three
				 * update flags and ResultRate are stored as element text, and ErrorMessage
				 * attributes add language-keyed texts. Returns null for a null buffer, otherwise
				 * readmap.
				 */
				public HashMap<String,Object> readXMLMsgID10(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute,
																					 	 // null if absent.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Balance") )
																				 {
																					 // Balance is kept as the raw text string; no number
																					 // parsing happens here.
																					 readmap.put("Balance",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 if ( name.equalsIgnoreCase("Duration") )
																				{
																					// Duration, FaceBookNeedUpdate, PhoneBookUpdate and
																					// GroupingNeedUpdate are separate ifs, each storing
																					// element text under its own name.
																					readmap.put("Duration",parser.nextText());
																				}	
																				 if( name.equalsIgnoreCase("FaceBookNeedUpdate")) 
																				 {
																					 readmap.put("FaceBookNeedUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("PhoneBookUpdate")) 
																				 {
																					 readmap.put("PhoneBookUpdate",parser.nextText());
																				 }
																				 if ( name.equalsIgnoreCase("GroupingNeedUpdate") )
																				{
																					readmap.put("GroupingNeedUpdate",parser.nextText());
																				}
																				 
																				 // ResultRate and ErrorMessage form the closing
																				 // chain. Since the names differ, ErrorMessage is
																				 // reached for every tag other than ResultRate.
																				 if( name.equalsIgnoreCase("ResultRate")) 
																				 {
																					 readmap.put("ResultRate",parser.nextText());
																				 }
																				 
																				
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure is printed and the keys stored so far
												// are returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses the same operator fields as readXMLMsgID2 plus Balance, but reads
				 * language-keyed texts from ShowMessage elements instead of ErrorMessage. Returns
				 * null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID21(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // Reads only the message_type attribute from the
																					 	 // Message tag.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Balance") )
																				 {
																					 // Balance text under Balance; this and the following
																					 // tests are separate ifs.
																					 readmap.put("Balance",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 			 {
																						readmap.put("errorcode",parser.nextText());
																	 			 }
																				 if( name.equalsIgnoreCase("PhoneNo")) 
																				 {
																					 readmap.put("PhoneNo",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("Password")) 
																				 {
																					 readmap.put("Password",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorCode")) 
																				 {
																					 readmap.put("OperatorCode",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("OperatorName")) 
																				 {
																					 readmap.put("OperatorName",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("PhotoLink")) 
																				 {
																					 readmap.put("PhotoLink",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("inAppPriceID")) 
																				 {
																					 readmap.put("inAppPriceID",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("prefix")) 
																				 {
																					 readmap.put("prefix",parser.nextText());
																				 }
																				
																				 // CSnumber and DescriptionLink share a chain;
																				 // DerscriptionLink is not recognised in this method.
																				 if( name.equalsIgnoreCase("CSnumber")) 
																					{
																						readmap.put("CSnumber",parser.nextText());
																					}
																				 else if( name.equalsIgnoreCase("DescriptionLink")) 
																					{
																						readmap.put("DescriptionLink",parser.nextText());
																					}
																				 
																				 // ServiceSupportLink heads the final chain, whose
																				 // else branch handles ShowMessage.
																				 if( name.equalsIgnoreCase("ServiceSupportLink")) 
																				 {
																					 readmap.put("ServiceSupportLink",parser.nextText());
																				 }
																				 
																				 else if( name.equalsIgnoreCase("ShowMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // ShowMessage texts are keyed by language code, the
																					 // same key scheme other methods use for
																					 // ErrorMessage, so both kinds of text end up under
																					 // the same language keys in the shared map.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure leaves the partial readmap to be
												// returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses a status response made of Balance, the error code, SQLiteLink and a set
				 * of NeedUpdate flags, each stored as element text under its tag name.
				 * ErrorMessage adds language-keyed texts. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID4(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag, null when the
																					 	 // attribute is missing.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Balance") )
																				 {
																					 readmap.put("Balance",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 if( name.equalsIgnoreCase("MultiBrandNeedUpdate")) 
																				 {
																					 // Each flag is stored as raw text; this method does
																					 // not interpret its value.
																					 readmap.put("MultiBrandNeedUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("FaceBookNeedUpdate")) 
																				 {
																					 readmap.put("FaceBookNeedUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("PhoneBookUpdate")) 
																				 {
																					 readmap.put("PhoneBookUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("GroupingNeedUpdate")) 
																				 {
																					 readmap.put("GroupingNeedUpdate",parser.nextText());
																				 }
																				
																				 if( name.equalsIgnoreCase("SQLiteLink")) 
																				 {
																					 // SQLiteLink is stored as text like the flags around
																					 // it.
																					 readmap.put("SQLiteLink",parser.nextText());
																				 }
																				 
																				 if( name.equalsIgnoreCase("GroupingMemberNeedUpdate")) 
																				 {
																					 readmap.put("GroupingMemberNeedUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("GroupingInviteNeedUpdate")) 
																				 {
																					 readmap.put("GroupingInviteNeedUpdate",parser.nextText());
																				 }
																				 if( name.equalsIgnoreCase("RosterNeedUpdate")) 
																				 {
																					 readmap.put("RosterNeedUpdate",parser.nextText());
																				 }
																				 // GroupExpiredNeedUpdate heads the final chain with
																				 // ErrorMessage, so error texts are read for every
																				 // tag other than this one.
																				 if( name.equalsIgnoreCase("GroupExpiredNeedUpdate")) 
																				 {
																					 
																					 readmap.put("GroupExpiredNeedUpdate",parser.nextText());
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by its language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// On failure, flags stored so far remain in readmap.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses SalesItem elements into Name, Price and PurchaseNo maps, keyed by item
				 * Name and published as mutli_band. It also reads Done, the error code and
				 * language-keyed texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID23(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								// Declared before the try so the publish step after the catch can
								// read it.
								HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
								exmap.clear();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("Done") )
																				 {
																					 // Done is a separate if, tested before the ErrorCode
																					 // chain.
																					 readmap.put("Done",parser.nextText());
																				 }	
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads the chain that also covers
																						// SalesItem and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }		
																				
																				 else if ( name.equalsIgnoreCase("SalesItem") )
																				 {
																					 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																					  // Item fields are attributes of the SalesItem tag;
																					  // missing ones are stored as null.
																					  String strSalesItem = parser.getAttributeValue(null, "Name");
																					  String strPrice = parser.getAttributeValue(null, "Price");
																					  String strPurchase = parser.getAttributeValue(null, "PurchaseNo");


																				 				 exchildmap.put("Name", strSalesItem);
																				 				 exchildmap.put("Price", strPrice);
																				 				 exchildmap.put("PurchaseNo", strPurchase);
																				 				 // Keyed by item Name, so two items with the same
																				 				 // Name keep only the later one, and a missing Name
																				 				 // gives a null key.
																				 				 exmap.put(strSalesItem,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Language-keyed error text at the top level of
																					 // readmap.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Items read before a failure are still published,
												// because the put below sits outside the try.
												e.printStackTrace();
								}

								if(exmap.size() > 0)
								{
												// Uses the same mutli_band key as readXMLMsgID15, so
												// on a shared instance this replaces any operator
												// map stored there.
												readmap.put("mutli_band",exmap);
								}
								return readmap;
				}
				
				/**
				 * Parses a single-group response. GroupID, GroupName, SQLiteLink,
				 * GroupingPhotoLink, NeedDisplayPBX and GroupMessage are stored as text, and
				 * ErrorMessage and ShowMessage add language-keyed texts. Returns null for a null
				 * buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID12(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 // Everything after the Message test is one else-if
																				 // chain, so at most one of these branches runs for
																				 // each tag.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																				 {
																					readmap.put("errorcode",parser.nextText());
																				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																
																			
																				
																				else if (name.equalsIgnoreCase("NeedDisplayPBX"))
																				{
																					readmap.put("NeedDisplayPBX",parser.nextText());
																				}
																				
																				else if (name.equalsIgnoreCase("GroupMessage"))
																				{
																					readmap.put("GroupMessage",parser.nextText());
																				}
																				else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // ErrorMessage and ShowMessage both write
																					 // language-keyed texts, so a later one with the same
																					 // lang replaces an earlier one.
																					 readmap.put(strlang, strMessage);										 
																				 }
																				 else if( name.equalsIgnoreCase("ShowMessage")) 
																				 				{
																				 					 String strMessage = parser.getAttributeValue(null, "message");
																				 	 		 String strlang = parser.getAttributeValue(null, "lang");		
																				 	 		 readmap.put(strlang, strMessage);
																				 				}

																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure is printed and partial results are
												// returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses the group fields GroupID, GroupName, SQLiteLink and GroupingPhotoLink
				 * plus the error code and language-keyed error texts. ShowMessage is not handled
				 * in this method. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID27(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads one chain covering the group
																						// fields and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Partial results remain after a printed failure.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses a group list. Each Group element's seven attributes form a child map
				 * keyed by GroupID, and the collection is published as groupinglist. Single group
				 * fields sent as elements are also stored as text. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID13(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Created inside the try, so it is published only
												 // from inside the try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();
												 
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads a chain that includes the group
																						// text fields, Group and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				
																				
																				 else if ( name.equalsIgnoreCase("Group") )
																				 {
																					 // Every Group field is an attribute of its start
																					 // tag; any that are missing are stored as null.
																					 String strGroupID = parser.getAttributeValue(null, "GroupID");
																					  String strGroupName = parser.getAttributeValue(null, "GroupName");
																					  String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					  String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					  String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					  String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					  String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");


																				 	 // A new child map per Group keeps the entries in
																				 	 // groupinglist separate.
																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																				 				 exchildmap.put("GroupMessage", strGroupMessage);
																				 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																				 				 exchildmap.put("GroupID", strGroupID);
																				 				 exchildmap.put("GroupName", strGroupName);
																				 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																				 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																				 				 // Keyed by GroupID: the same GroupID twice keeps the
																				 				 // later Group, and a Group without GroupID is stored
																				 				 // under a null key.
																				 				 exmap.put(strGroupID,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												// Inside the try, so a failure during parsing leaves
												// any groupinglist from an earlier call unchanged.
												if(exmap.size() > 0)
												{
																readmap.put("groupinglist",exmap);
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Group entries read before a failure are not
												// published.
												e.printStackTrace();
								}

								return readmap;
				}
				
				/**
				 * Parses GroupInfo elements into child maps keyed by their Name attribute and
				 * publishes them as groupinglist. It logs every pull event, every tag name and any
				 * failure at debug level. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID399(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local collection for GroupInfo entries, published
												 // only from inside the try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
													// Logs the numeric event type on every pass,
													// including text and end-tag events, so a large body
													// produces many log lines.
													Log.d(THIS_FILE, "readXMLMsgID399  eventType= " + eventType);
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				// Logs each start tag's name before it is matched.
																				Log.d(THIS_FILE, "readXMLMsgID399  name= " + name);
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 // ErrorCode heads a chain covering the group text
																				 // fields, GroupInfo and ErrorMessage.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("GroupInfo") )
																				 {
																					 // All seven fields come from attributes of the
																					 // GroupInfo tag; missing ones are stored as null.
																					 String strName = parser.getAttributeValue(null, "Name");
																					  String strRid = parser.getAttributeValue(null, "Rid");
																					  String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					  String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					  String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					  String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					  String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																				 				 exchildmap.put("GroupMessage", strGroupMessage);
																				 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																				 				 exchildmap.put("Name", strName);
																				 				 exchildmap.put("Rid", strRid);
																				 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																				 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																				 				 // Keyed by Name rather than Rid, so two GroupInfo
																				 				 // elements with the same Name collapse to the later
																				 				 // one.
																				 				 exmap.put(strName,exchildmap);
																				 		
																				 }
																				
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Uses the groupinglist key shared with several
																// other methods here, so the last such call on an
																// instance decides its value.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												// The failure is logged under THIS_FILE as well as
												// printed, and readmap is still returned.
												Log.d(THIS_FILE, "readXMLMsgID399  e= " + e);
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses Roster elements into maps keyed by the PhoneNo attribute and publishes
				 * them as groupinglist. The PhoneNo value is stored inside each child map under
				 * the key id. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID29(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local Roster collection, published only from
												 // inside the try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads a chain covering the group text
																						// fields, Roster and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("Roster") )
																				 {
																					 // The PhoneNo attribute is the roster identifier
																					 // used both as outer key and as the id field.
																					 String strid = parser.getAttributeValue(null, "PhoneNo");
																					 String strrostermsg = parser.getAttributeValue(null, "rostermsg");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 // The child map key is id even though the attribute
																				 				 // read was PhoneNo, so readers look up id.
																				 				 exchildmap.put("id", strid);
																				 				 exchildmap.put("rostermsg", strrostermsg);
																				 				 // A repeated PhoneNo keeps the later Roster; a
																				 				 // missing one gives a null key.
																				 				 exmap.put(strid,exchildmap);
																				 		
																				 }
																				
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published as groupinglist, the same key the
																// group-list methods use for Group maps, so a caller
																// must know which call filled it.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Reads a SingleSignOnPassword text element together with message_type, the error
				 * code and language-keyed error texts. Returns null for a null buffer, otherwise
				 * readmap.
				 */
				public HashMap<String,Object> readXMLMsgID43(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if( name.equalsIgnoreCase("SingleSignOnPassword")) 
																				 {
																					 // The password text is stored as a plain string
																					 // under SingleSignOnPassword in the shared map,
																					 // where later calls on this instance can still read
																					 // it.
																					 readmap.put("SingleSignOnPassword",parser.nextText());
																				 }
																				 // ErrorCode heads a chain with ErrorMessage, so
																				 // error texts are read for every tag other than
																				 // ErrorCode.
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Fields read before a failure remain.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Handles the same tags as readXMLMsgID43 and writes the same readmap keys, so on
				 * one instance the later call's values replace the earlier ones.
				 */
				public HashMap<String,Object> readXMLMsgID44(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if( name.equalsIgnoreCase("SingleSignOnPassword")) 
																				 {
																					 // Stored under SingleSignOnPassword, the same key
																					 // readXMLMsgID43 and readXMLMsgID41 write.
																					 readmap.put("SingleSignOnPassword",parser.nextText());
																				 }
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure is printed and partial results are
												// returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Handles the same tags as readXMLMsgID43 and writes the same readmap keys.
				 */
				public HashMap<String,Object> readXMLMsgID41(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if( name.equalsIgnoreCase("SingleSignOnPassword")) 
																				 {
																					 // The SingleSignOnPassword text under its own key.
																					 readmap.put("SingleSignOnPassword",parser.nextText());
																				 }
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// A failure is printed and partial results are
												// returned.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses a group list like readXMLMsgID13, with three more attributes per Group:
				 * RSSLink, GroupXMPPAccount and GroupPhoneNo. The matching text elements are also
				 * stored directly in readmap. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID40(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local Group collection, published from inside the
												 // try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads a single chain covering every text
																						// field, Group and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																	else if (name.equalsIgnoreCase("RSSLink"))
																			{
																							// RSSLink, GroupXMPPAccount and GroupPhoneNo as
																							// standalone elements go to the top level of
																							// readmap, separate from the same names inside Group
																							// maps.
																							readmap.put("RSSLink",parser.nextText());
																			}
																	else if (name.equalsIgnoreCase("GroupXMPPAccount"))
																			{
																							readmap.put("GroupXMPPAccount",parser.nextText());
																			}
																				else if (name.equalsIgnoreCase("GroupPhoneNo"))
																				{
																					readmap.put("GroupPhoneNo",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("Group") )
																				 {
																					  				  // All ten Group fields are attributes; any that are
																					  				  // absent are stored as null.
																					  				  String strGroupID = parser.getAttributeValue(null, "GroupID");
																					  				  String strGroupName = parser.getAttributeValue(null, "GroupName");
																					  				  String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					  				  String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					  				  String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					  				  String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					  				  String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");
																					  				 String strRSSLink = parser.getAttributeValue(null, "RSSLink");
																					  				String strGroupXMPPAccount = parser.getAttributeValue(null, "GroupXMPPAccount");
													 				   	   				  					  	   				  	 String strGroupPhoneNo = parser.getAttributeValue(null, "GroupPhoneNo");

																					 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("RSSLink", strRSSLink);
																				 				 exchildmap.put("GroupXMPPAccount", strGroupXMPPAccount);
																				 				 exchildmap.put("GroupPhoneNo", strGroupPhoneNo);
																				 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																				 				 exchildmap.put("GroupMessage", strGroupMessage);
																				 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																				 				 exchildmap.put("GroupID", strGroupID);
																				 				 exchildmap.put("GroupName", strGroupName);
																				 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																				 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																				 				 // Keyed by GroupID, so a repeated id keeps the later
																				 				 // Group and a missing id gives a null key.
																				 				 exmap.put(strGroupID,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published only when non-empty and only when
																// parsing reached the end without an exception.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses GroupInfo member entries keyed by Rid and publishes them as groupinglist.
				 * Each entry holds name, short code, phone number, position, department, photo
				 * link, show flag and UsedTopCall. Each start tag's name is logged. Returns null
				 * for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID39(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local member collection, published from inside the
												 // try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				// Logs each start tag's name at debug level under
																				// THIS_FILE.
																				Log.d(THIS_FILE, "readXMLMsgID39  name= " + name);
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads one chain covering the text
																						// fields, GroupInfo and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																	else if (name.equalsIgnoreCase("RSSLink"))
																			{
																							readmap.put("RSSLink",parser.nextText());
																			}
																	else if (name.equalsIgnoreCase("GroupXMPPAccount"))
																			{
																							readmap.put("GroupXMPPAccount",parser.nextText());
																			}
																				else if (name.equalsIgnoreCase("GroupPhoneNo"))
																				{
																					readmap.put("GroupPhoneNo",parser.nextText());
																				}
																				else if ( name.equalsIgnoreCase("GroupInfo") )
																				 {
																					 String strRid = parser.getAttributeValue(null, "Rid");
																					  String strName = parser.getAttributeValue(null, "Name");
																					  // Reads the attribute spelled ShortCode, while
																					  // readXMLMsgID26 reads Shortcode. XML attribute
																					  // names are case-sensitive, so the two methods
																					  // accept different spellings.
																					  String strShortCode = parser.getAttributeValue(null, "ShortCode");
																					  String strPhoneNumber = parser.getAttributeValue(null, "PhoneNumber");
																					  String strPosition = parser.getAttributeValue(null, "Position");
																					  String strDeptName = parser.getAttributeValue(null, "DeptName");
																					  String strUserPhotoLink = parser.getAttributeValue(null, "UserPhotoLink");
																					  String strShowFlag = parser.getAttributeValue(null, "ShowFlag");
																					  String strUsedTopCall = parser.getAttributeValue(null, "UsedTopCall");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("Rid", strRid);
																				 				 exchildmap.put("Name", strName);
																				 				 exchildmap.put("ShortCode", strShortCode);
																				 				 exchildmap.put("PhoneNumber", strPhoneNumber);
																				 				 exchildmap.put("Position", strPosition);
																				 				 exchildmap.put("DeptName", strDeptName);
																				 				 exchildmap.put("UserPhotoLink", strUserPhotoLink);
																				 				 exchildmap.put("ShowFlag", strShowFlag);
																				 				 exchildmap.put("UsedTopCall", strUsedTopCall);
																				 				 // Keyed by Rid: a repeated Rid keeps the later
																				 				 // entry, and a missing Rid gives a null key.
																				 				 exmap.put(strRid,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published as groupinglist only when at least one
																// GroupInfo was read and no exception occurred.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Splits GroupingMember elements into additions and deletions by attribute count.
				 * A member with more than one attribute is an addition carrying all its fields,
				 * and one with a single attribute is a deletion holding only its id. Additions are
				 * published as groupingaddlist and deletions as groupingdellist, both keyed by
				 * Rid.
				 */
				public HashMap<String,Object> readXMLMsgID26(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Two local collections, one for additions and one
												 // for deletions, both published from inside the try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												 HashMap<String,HashMap<String,String>> exmapdel = new HashMap<String,HashMap<String,String>>();
												exmap.clear();
												exmapdel.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads the chain covering the group text
																						// fields, GroupingMember and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("GroupingMember") )
																				 {
																					 // Both child maps are created for every member, but
																					 // only one of them is stored, depending on the
																					 // attribute count.
																					 HashMap<String,String> exchildmap = new HashMap<String,String>();
																					 HashMap<String,String> exchildmapdel = new HashMap<String,String>();
																					  String strid = parser.getAttributeValue(null, "Rid");
																					  // These empty-string defaults remain only when the
																					  // member has a single attribute.
																					  String strgroupname = "";
																					  String strShortCode = "";
																					   String strPhoneNumber = "";
																					   String strPosition = "";
																					   String strDeptName = "";
																					   String strUserPhotoLink = "";
																					  // getAttributeCount counts every attribute on the
																					  // tag. For a member with only Rid="7" it is 1, so
																					  // the fields stay empty and the member becomes a
																					  // deletion. Rid plus Name gives 2 and an addition,
																					  // and any second attribute counts whatever its name.
																					  if ( parser.getAttributeCount() > 1 )
																						{
																							// Inside this branch, an attribute that is absent
																							// returns null and replaces the empty default.
																							strgroupname = parser.getAttributeValue(null, "Name");
																							strShortCode = parser.getAttributeValue(null, "Shortcode");
																							strPhoneNumber = parser.getAttributeValue(null, "PhoneNumber");
																							strPosition = parser.getAttributeValue(null, "Position");
																							strDeptName = parser.getAttributeValue(null, "DeptName");
																							strUserPhotoLink = parser.getAttributeValue(null, "UserPhotoLink");
																						}

                // The same count test appears here and again at the final put. The id goes into
                // exchildmap or exchildmapdel, while the remaining puts always fill exchildmap,
                // which is left unstored for deletions.
                if ( parser.getAttributeCount() > 1 )
																				 				 exchildmap.put("id", strid);
                else
																				 				 exchildmapdel.put("id", strid);
																				 				 exchildmap.put("Name", strgroupname);
																				 				 exchildmap.put("Shortcode", strShortCode);
																				 				 exchildmap.put("PhoneNumber", strPhoneNumber);
																				 				 
																				 				 exchildmap.put("PhoneNumber", strPhoneNumber);
																				 				 exchildmap.put("Position", strPosition);
																				 				 exchildmap.put("DeptName", strDeptName);
																				 				 exchildmap.put("UserPhotoLink", strUserPhotoLink);
																					// Deletion entries hold only id, so a
																					// single-attribute member with Rid="7" gives
																					// {7={id=7}} in groupingdellist.
																					if ( parser.getAttributeCount() > 1 )
																						exmap.put(strid,exchildmap);
																					else
																				 				 exmapdel.put(strid,exchildmapdel);
																				 		
																				 }
																				
																				
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												// Each list is added only when non-empty, and only
												// from inside the try, so a failure publishes
												// neither.
												if(exmap.size() > 0)
												{
																readmap.put("groupingaddlist",exmap);
												}
												if(exmapdel.size() > 0)
												{
																// The deletion list lives under its own key, so
																// callers check groupingaddlist and groupingdellist
																// separately.
																readmap.put("groupingdellist",exmapdel);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Same Group list parsing as readXMLMsgID13, plus a debug log line for each start
				 * tag's name. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID30(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local Group collection, published from inside the
												 // try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				// Logs each start tag's name under THIS_FILE.
																				Log.d(THIS_FILE, "readXMLMsgID30  name= " + name);
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads the chain covering the group text
																						// fields, Group and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("Group") )
																				 {
																					 // The seven Group fields are read from attributes;
																					 // missing ones are stored as null.
																					 String strGroupID = parser.getAttributeValue(null, "GroupID");
																					  String strGroupName = parser.getAttributeValue(null, "GroupName");
																					  String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					  String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					  String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					  String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					  String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																				 				 exchildmap.put("GroupMessage", strGroupMessage);
																				 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																				 				 exchildmap.put("GroupID", strGroupID);
																				 				 exchildmap.put("GroupName", strGroupName);
																				 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																				 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																				 				 // Keyed by GroupID: a repeated id keeps the later
																				 				 // Group.
																				 				 exmap.put(strGroupID,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published as groupinglist only after a complete
																// parse that found at least one Group.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses a group list like readXMLMsgID13. It also stores GroupSQLiteNeedUpdate,
				 * NeedDisplayPBX and GroupMessage text elements and ShowMessage language texts.
				 * Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID31(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local Group collection, published from inside the
												 // try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads one chain through ShowMessage,
																						// Group and ErrorMessage, so at most one branch runs
																						// per tag.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				 else if (name.equalsIgnoreCase("GroupSQLiteNeedUpdate") )
																				{
																					// These standalone update and display fields are
																					// stored at the top level, apart from the same names
																					// inside each Group map.
																					readmap.put("GroupSQLiteNeedUpdate",parser.nextText());
																				}
																				 else if (name.equalsIgnoreCase("NeedDisplayPBX"))
																				{
																					readmap.put("NeedDisplayPBX",parser.nextText());
																				}
																				
																				else if (name.equalsIgnoreCase("GroupMessage"))
																				{
																					readmap.put("GroupMessage",parser.nextText());
																				}
																				 else if ( name.equalsIgnoreCase("ShowMessage") )
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // ShowMessage and ErrorMessage texts share readmap
																					 // keyed by language, so the later of two with the
																					 // same lang remains.
																					 readmap.put(strlang, strMessage);
																				 }
																				 else if ( name.equalsIgnoreCase("Group") )
																				 {
																					 String strGroupID = parser.getAttributeValue(null, "GroupID");
																					  String strGroupName = parser.getAttributeValue(null, "GroupName");
																					  String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					  String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					  String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					  String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					  String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																				 				 exchildmap.put("GroupMessage", strGroupMessage);
																				 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																				 				 exchildmap.put("GroupID", strGroupID);
																				 				 exchildmap.put("GroupName", strGroupName);
																				 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																				 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																				 				 // Keyed by GroupID: a repeated id keeps the later
																				 				 // Group.
																				 				 exmap.put(strGroupID,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published only after a complete parse with at
																// least one Group.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Combines readXMLMsgID31 with the RSSLink, GroupXMPPAccount and GroupPhoneNo
				 * fields of readXMLMsgID40, read both as standalone text elements and as Group
				 * attributes. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID38(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local Group collection, published from inside the
												 // try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads one chain covering all text
																						// fields, ShowMessage, Group and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				else if ( name.equalsIgnoreCase("GroupSQLiteNeedUpdate") )
																				{
																					readmap.put("GroupSQLiteNeedUpdate",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("NeedDisplayPBX"))
																				{
																					readmap.put("NeedDisplayPBX",parser.nextText());
																				}
																				
																				else if (name.equalsIgnoreCase("GroupMessage"))
																				{
																					readmap.put("GroupMessage",parser.nextText());
																				}
																				
																				else if ( name.equalsIgnoreCase("RSSLink") )
																								{
																									// Standalone RSSLink, GroupXMPPAccount and
																									// GroupPhoneNo go to the top level of readmap.
																									readmap.put("RSSLink",parser.nextText());
																								}
																								else if (name.equalsIgnoreCase("GroupXMPPAccount"))
																								{
																												readmap.put("GroupXMPPAccount",parser.nextText());
																								}
																				else if (name.equalsIgnoreCase("GroupPhoneNo"))
																				{
																					readmap.put("GroupPhoneNo",parser.nextText());
																				}
																				
																				else if ( name.equalsIgnoreCase("ShowMessage") )
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // ShowMessage text keyed by language, shared with
																					 // ErrorMessage keys.
																					 readmap.put(strlang, strMessage);
																				 }
																				 else if ( name.equalsIgnoreCase("Group") )
																				 {
																					 									// All ten Group fields come from attributes; absent
																					 									// ones are stored as null.
																					 									String strGroupID = parser.getAttributeValue(null, "GroupID");
																					 									 String strGroupName = parser.getAttributeValue(null, "GroupName");
																					 									 String strSQLiteLink = parser.getAttributeValue(null, "SQLiteLink");
																					 									 String strGroupingPhotoLink = parser.getAttributeValue(null, "GroupingPhotoLink");
																					 									 String strGroupSQLiteNeedUpdate = parser.getAttributeValue(null, "GroupSQLiteNeedUpdate");
																					 									 String strGroupMessage = parser.getAttributeValue(null, "GroupMessage");
																					 									 String strNeedDisplayPBX = parser.getAttributeValue(null, "NeedDisplayPBX");
																					 									 String strRSSLink = parser.getAttributeValue(null, "RSSLink");
																					 									 String strGroupXMPPAccount = parser.getAttributeValue(null, "GroupXMPPAccount");
													 				   			 String strGroupPhoneNo = parser.getAttributeValue(null, "GroupPhoneNo");

																					 										 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																					 										 				 exchildmap.put("RSSLink", strRSSLink);
																					 										 				 exchildmap.put("GroupXMPPAccount", strGroupXMPPAccount);
																					 										 				 exchildmap.put("GroupPhoneNo", strGroupPhoneNo);
																					 										 				 exchildmap.put("GroupSQLiteNeedUpdate", strGroupSQLiteNeedUpdate);
																					 										 				 exchildmap.put("GroupMessage", strGroupMessage);
																					 										 				 exchildmap.put("NeedDisplayPBX", strNeedDisplayPBX);
																					 										 				 exchildmap.put("GroupID", strGroupID);
																					 										 				 exchildmap.put("GroupName", strGroupName);
																					 										 				 exchildmap.put("SQLiteLink", strSQLiteLink);
																					 										 				 exchildmap.put("GroupingPhotoLink", strGroupingPhotoLink);
																					 										 				 // Keyed by GroupID, so a repeated id keeps the later
																					 										 				 // Group and a missing id gives a null key.
																					 										 				 exmap.put(strGroupID,exchildmap);
																				}
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published only after a complete parse with at
																// least one Group.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses only the four basic group text fields, the error code and ErrorMessage
				 * texts. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID32(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads one chain covering the four group
																						// fields and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}

												ins.close();
								}
								catch(Exception e)
								{
												// Partial results remain after a printed failure.
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Parses Roster elements with id, UsedTopCall and rostermsg attributes into child
				 * maps keyed by id and published as groupinglist. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID34(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												 // Declared outside the loop but replaced with a new
												 // map at each Roster, so stored entries never share
												 // a child map.
												 HashMap<String,String> exchildmap = null;
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads the chain covering the group text
																						// fields, Roster and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("Roster") )
																				 {
																					  // Unlike readXMLMsgID29, this reads an attribute
																					  // named id rather than PhoneNo.
																					  String strid = parser.getAttributeValue(null, "id");
																					  String strUsedTopCall = parser.getAttributeValue(null, "UsedTopCall");
																					  String strrostermsg = parser.getAttributeValue(null, "rostermsg");


																				 	 exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("id", strid);
																				 				 exchildmap.put("UsedTopCall", strUsedTopCall);
																				 				 exchildmap.put("rostermsg", strrostermsg);
																				 				 // Keyed by id: a repeated id keeps the later Roster,
																				 				 // and a missing id gives a null key.
																				 				 exmap.put(strid,exchildmap);
																				 		
																				 }
																				 									
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published as groupinglist only after a complete
																// parse with at least one Roster.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Collects the GroupID attribute of each Grouping element into one-entry child
				 * maps keyed by that id, published as groupinglist. Returns null for a null
				 * buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID35(final StringBuffer sbstring)
				{
								if ( sbstring == null )
												return null;

								
								InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
								XmlPullParser parser = Xml.newPullParser();
								try {
												parser.setInput(ins, "UTF-8");
												int eventType = parser.getEventType();
												
												 // Local collection of Grouping entries, published
												 // from inside the try.
												 HashMap<String,HashMap<String,String>> exmap = new HashMap<String,HashMap<String,String>>();
												exmap.clear();

												while (eventType != XmlPullParser.END_DOCUMENT) {
																switch (eventType) {
																case XmlPullParser.START_TAG:
																				String name = parser.getName();
																				 if ( name.equalsIgnoreCase("Message") )
																				 {
																					 	 // message_type from the Message tag's attribute.
																					 	 String strMessageType = parser.getAttributeValue(null, "message_type");		
																					 	 readmap.put("message_type",strMessageType);
																				 }  
																				 if ( name.equalsIgnoreCase("ErrorCode") )
																	 				 {
																						// ErrorCode heads the chain covering the group text
																						// fields, Grouping and ErrorMessage.
																						readmap.put("errorcode",parser.nextText());
																	 				 }
																				 else if (name.equalsIgnoreCase("GroupID"))
																				{
								 												readmap.put("GroupID",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("GroupName"))
																				{
								 												readmap.put("GroupName",parser.nextText());
																				}
																				else if (name.equalsIgnoreCase("SQLiteLink"))
																				{
								 												readmap.put("SQLiteLink",parser.nextText());
																				}
																				 
																				else if (name.equalsIgnoreCase("GroupingPhotoLink"))
																				{
																					readmap.put("GroupingPhotoLink",parser.nextText());
																				}
																				
																				 else if ( name.equalsIgnoreCase("Grouping") )
																				 {
																					  // The tag is Grouping, not Group, so Group elements
																					  // are ignored in this method.
																					  String strgroupid = parser.getAttributeValue(null, "GroupID");


																				 	 HashMap<String,String> exchildmap = new HashMap<String,String>();				
																				 				 exchildmap.put("GroupID", strgroupid);
																				 				 // Each entry is {GroupID=id} under its own id;
																				 				 // repeats collapse to one.
																				 				 exmap.put(strgroupid,exchildmap);
																				 		
																				 }
																				 else if( name.equalsIgnoreCase("ErrorMessage")) 
																				 {
																					 String strMessage = parser.getAttributeValue(null, "message");
																					 String strlang = parser.getAttributeValue(null, "lang");		
																					 // Error text keyed by language code.
																					 readmap.put(strlang, strMessage);										 
																				 }	
																				
																				break;

																case XmlPullParser.END_TAG:
																				String namex = parser.getName();
																				if (namex.equalsIgnoreCase("Message") ) 
																				{
																				}
																				break;
																} 

																eventType = parser.next();
												}
												if(exmap.size() > 0)
												{
																// Published only after a complete parse with at
																// least one Grouping.
																readmap.put("groupinglist",exmap);
												}
												ins.close();
								}
								catch(Exception e)
								{
												e.printStackTrace();
								}

								
								return readmap;
				}
				
				/**
				 * Reads a JSON body whose smsVerifyResponse array holds the result, using only its
				 * first object. resultDesc, resultCode (stored as resultcode), sipAccount and
				 * sipPassword are copied when present and not JSON null. Malformed JSON, or a
				 * smsVerifyResponse that is not an array, raises JSONException to the caller.
				 */
				public HashMap<String,Object> readJsonMsgID1002(final StringBuffer sbstring) throws JSONException
				{
					
					// A null buffer returns null before any JSON parsing.
					if ( sbstring == null )
							return null;
					
					
					// Parses the whole text as one JSON object; text that is not an object throws
					// JSONException out of the method.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
					// isNull is true for both a missing key and an explicit JSON null, so either
					// case skips the block and returns readmap with nothing added by this call.
					if (! jsonobject.isNull("smsVerifyResponse") ) {
				          JSONArray resarray= jsonobject.getJSONArray("smsVerifyResponse");
				          // An empty array returns null rather than readmap, so callers must
				          // handle both null and a map.
				          if ( resarray.length() <= 0 )
				            return null;
				        // Entries after index 0 are ignored.
				        JSONObject reobj = resarray.getJSONObject(0);
				        
				       	 if ( reobj == null )
		             return null;
				       	 
				       	
				       	if (! reobj.isNull("resultDesc") )
				       {
				       	// Each field is copied only when present and non-null, so keys absent from
				       	// the response keep any value from an earlier call.
				       	readmap.put("resultDesc", reobj.getString("resultDesc"));
				       }
				       if (! reobj.isNull("resultCode") )
				       {
				       	// Stored as lowercase resultcode, the same key every JSON method here uses
				       	// for the result code.
				       	readmap.put("resultcode", reobj.getString("resultCode"));
				       }
				       if (! reobj.isNull("sipAccount") )
				       {
				       	readmap.put("sipAccount", reobj.getString("sipAccount"));
				       }
				       if (! reobj.isNull("sipPassword") )
				       {
				       	// The SIP password is kept as a plain string in the shared map under
				       	// sipPassword.
				       	readmap.put("sipPassword", reobj.getString("sipPassword"));
				       }
				        
				       
				        }

						return readmap;
				}
				
				/**
				 * Same shape as readJsonMsgID1002 for checkAccountBalanceResponse, copying
				 * resultDesc, resultcode, balance, expiryDate and SSOToken when present. JSON
				 * errors propagate as JSONException.
				 */
				public HashMap<String,Object> readJsonMsgID1004(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The whole body must be one JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
					// A missing or null checkAccountBalanceResponse skips all copying and returns
					// readmap.
					if (! jsonobject.isNull("checkAccountBalanceResponse") ) {
				          JSONArray resarray= jsonobject.getJSONArray("checkAccountBalanceResponse");
				          // An empty array returns null instead of the map.
				          if ( resarray.length() <= 0 )
				            return null;
				        // Only the first entry of the array is read.
				        JSONObject reobj = resarray.getJSONObject(0);
				        
				       	 if ( reobj == null )
		             return null;
				       	 
				       	
				       	if (! reobj.isNull("resultDesc") )
				       {
				       	readmap.put("resultDesc", reobj.getString("resultDesc"));
				       }
				       if (! reobj.isNull("resultCode") )
				       {
				       	// resultCode is stored under the lowercase key resultcode.
				       	readmap.put("resultcode", reobj.getString("resultCode"));
				       }
				       if (! reobj.isNull("balance") )
				       {
				       	// balance is read with getString and kept as a string.
				       	readmap.put("balance", reobj.getString("balance"));
				       }
				       if (! reobj.isNull("expiryDate") )
				       {
				       	readmap.put("expiryDate", reobj.getString("expiryDate"));
				       }
				       if (! reobj.isNull("SSOToken") )
				       {
				       	// SSOToken is copied under the same name when present.
				       	readmap.put("SSOToken", reobj.getString("SSOToken"));
				       }
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of transferCreditResponse and copies resultDesc,
				 * resultcode and balance when present.
				 */
				public HashMap<String,Object> readJsonMsgID1013(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The whole body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
					// Skipped when the key is missing or null; readmap is then returned as is.
					if (! jsonobject.isNull("transferCreditResponse") ) {
				          JSONArray resarray= jsonobject.getJSONArray("transferCreditResponse");
				          // An empty array returns null.
				          if ( resarray.length() <= 0 )
				            return null;
				        // Only index 0 is used.
				        JSONObject reobj = resarray.getJSONObject(0);
				        
				       	 if ( reobj == null )
		             return null;
				       	 
				       	
				       	if (! reobj.isNull("resultDesc") )
				       {
				       	readmap.put("resultDesc", reobj.getString("resultDesc"));
				       }
				       if (! reobj.isNull("resultCode") )
				       {
				       	// Stored under the lowercase key resultcode.
				       	readmap.put("resultcode", reobj.getString("resultCode"));
				       }
				       if (! reobj.isNull("balance") )
				       {
				       	// balance is copied as a string.
				       	readmap.put("balance", reobj.getString("balance"));
				       }
				      
				        }

						return readmap;
				}
				
				/**
				 * Reads a flat JSON object, not wrapped in an array. NgtStatusCode, error_code
				 * (stored as resultcode), NgtStatusDesc and error_msg are copied when present.
				 */
				public HashMap<String,Object> readJsonMsgID1012(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body itself is the result object, so there is no array or empty-array
					// case here.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("NgtStatusCode") )
				       {
				       	readmap.put("NgtStatusCode", reobj.getString("NgtStatusCode"));
				       }
				       if (! reobj.isNull("error_code") )
				       {
				       	// error_code is stored as resultcode, so callers read the code under the
				       	// same key as in the array-based methods.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("NgtStatusDesc") )
				       {
				       	readmap.put("NgtStatusDesc", reobj.getString("NgtStatusDesc"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	// error_msg is copied under its own name.
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }
				       

						return readmap;
				}
				
				/**
				 * Reads a flat JSON object and copies error_code (as resultcode), error_msg,
				 * NgtStatusCode and NgtErrorText when present.
				 */
				public HashMap<String,Object> readJsonMsgID1016(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body is the result object itself.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("error_code") )
				       {
				       	// error_code becomes resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }
				       if (! reobj.isNull("NgtStatusCode") )
				       {
				       	readmap.put("NgtStatusCode", reobj.getString("NgtStatusCode"));
				       }
				       if (! reobj.isNull("NgtErrorText") )
				       {
				       	// NgtErrorText is copied as a string when present.
				       	readmap.put("NgtErrorText", reobj.getString("NgtErrorText"));
				       }
				       

						return readmap;
				}
				
				/**
				 * Reads a flat JSON object and copies error_code (as resultcode), error_msg and
				 * NgtErrorText when present, after logging the raw body.
				 */
				public HashMap<String,Object> readJsonMsgID1018(final StringBuffer sbstring) throws JSONException
				{
					
					// The raw body is logged at info level before the null check, so a null buffer
					// logs the text null.
					Log.i(THIS_FILE,"readJsonMsgID1018 sbstring= " + sbstring);
					if ( sbstring == null )
							return null;
					
					
					// Any JSON syntax error throws out of the method after the log line.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("error_code") )
				       {
				       	// Stored as resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }
				       if (! reobj.isNull("NgtErrorText") )
				       {
				       	readmap.put("NgtErrorText", reobj.getString("NgtErrorText"));
				       }
				       

						return readmap;
				}
				
				/**
				 * Reads a flat object with error fields, free package data and SMSRate. A
				 * non-empty Offer array is not unpacked; instead the whole original body is stored
				 * under Offer for the caller to parse again. The raw body is logged first.
				 */
				public HashMap<String,Object> readJsonMsgID1017(final StringBuffer sbstring) throws JSONException
				{
					
					// Logged at info level before the null check.
					Log.i(THIS_FILE,"readJsonMsgID1017 sbstring= " + sbstring);
					if ( sbstring == null )
							return null;
					
					
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("error_code") )
				       {
				       	// error_code is stored as resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }

				       if (! reobj.isNull("FreeExpiryDate") )
				       {
				       	// FreeExpiryDate, FreePackageCredit and SMSRate are each copied as strings
				       	// when present.
				       	readmap.put("FreeExpiryDate", reobj.getString("FreeExpiryDate"));
				       }
				       if (! reobj.isNull("FreePackageCredit") )
				       {
				       	readmap.put("FreePackageCredit", reobj.getString("FreePackageCredit"));
				       }
				       if (! reobj.isNull("SMSRate") )
				       {
				       	readmap.put("SMSRate", reobj.getString("SMSRate"));
				       }
				       
				       // An empty Offer array adds nothing but the method still returns readmap,
				       // unlike readJsonMsgID1015, which returns null for an empty array. An Offer
				       // value that is not an array throws JSONException.
				       if (! reobj.isNull("Offer") )
				       {
				       	// getJSONArray is used only to check that Offer is an array and has
				       	// entries.
				       	JSONArray resarray= reobj.getJSONArray("Offer");
				          if ( resarray.length() > 0 )
				       	readmap.put("Offer", sbstring.toString());
				       }

						return readmap;
				}
				
				/**
				 * Copies the error fields. A non-empty AirTransfer array causes the whole body to
				 * be stored under AirTransfer. An empty one makes the method return null after the
				 * error fields have already been written to readmap.
				 */
				public HashMap<String,Object> readJsonMsgID1015(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body is a flat JSON object.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("error_code") )
				       {
				       	// Stored as resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }
				       
				       if (! reobj.isNull("AirTransfer") )
				       {
				       	JSONArray resarray= reobj.getJSONArray("AirTransfer");
				          // Returning null here still leaves resultcode and error_msg from this
				          // call in the shared map.
				          if ( resarray.length() <= 0 )
				            return null;
				       	// The raw JSON text is stored, not a parsed structure, so readers must
				       	// parse it again.
				       	readmap.put("AirTransfer", sbstring.toString());
				       }

						return readmap;
				}
				
				/**
				 * Copies the error fields and checks that every TopupHistory entry has Date,
				 * RefundAmount and Desc, then stores the whole body under TopupHistory. An empty
				 * TopupHistory array returns null after the error fields are written.
				 */
				public HashMap<String,Object> readJsonMsgID1014(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body is a flat JSON object.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("error_code") )
				       {
				       	// Stored as resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }
				       if (! reobj.isNull("TopupHistory") )
				       {
				       	JSONArray resarray= reobj.getJSONArray("TopupHistory");
				          // An empty history returns null, leaving the error fields from this call
				          // in readmap.
				          if ( resarray.length() <= 0 )
				            return null;
				          
				         // Each entry must carry these fields, otherwise a JSONException is thrown
				         for ( int i = 0 ; i < resarray.length() ; i++)
				         {
				        	 // getJSONObject also throws when an entry is not an object, so one
				        	 // bad entry ends the call with nothing stored under TopupHistory.
				        	 JSONObject order = resarray.getJSONObject(i);
				        	 String strDate = order.getString("Date");
				        	 String strAmount = order.getString("RefundAmount");
				        	 String strDesc = order.getString("Desc");
				         }
				         
				       	// The stored value is the raw body text, so readers parse it again to get
				       	// the entries.
				       	readmap.put("TopupHistory", sbstring.toString());
				       }

						return readmap;
				}
				
				/**
				 * Reads a flat JSON object and copies three referral charges, error_code (as
				 * resultcode), ReferralCode and error_msg when present.
				 */
				public HashMap<String,Object> readJsonMsgID1011(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body is the result object itself.
					JSONObject reobj = new JSONObject(sbstring.toString());
				       if (! reobj.isNull("ReferralCharge") )
				       {
				       	// ReferralCharge, ReferralCharge1 and ReferralCharge2 are each copied as
				       	// strings under their own names.
				       	readmap.put("ReferralCharge", reobj.getString("ReferralCharge"));
				       }
				       if (! reobj.isNull("ReferralCharge1") )
				       {
				       	readmap.put("ReferralCharge1", reobj.getString("ReferralCharge1"));
				       }
				       if (! reobj.isNull("ReferralCharge2") )
				       {
				       	readmap.put("ReferralCharge2", reobj.getString("ReferralCharge2"));
				       }
				       
				       if (! reobj.isNull("error_code") )
				       {
				       	// error_code is stored as resultcode.
				       	readmap.put("resultcode", reobj.getString("error_code"));
				       }
				       if (! reobj.isNull("ReferralCode") )
				       {
				       	// ReferralCode is copied when present.
				       	readmap.put("ReferralCode", reobj.getString("ReferralCode"));
				       }
				       if (! reobj.isNull("error_msg") )
				       {
				       	readmap.put("error_msg", reobj.getString("error_msg"));
				       }

						return readmap;
				}
				
				/**
				 * Reads the first entry of singlevscRateCheckResponse and copies resultDesc,
				 * resultcode, homeRate and mobileRate when present.
				 */
				public HashMap<String,Object> readJsonMsgID1009(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key skips copying and returns readmap.
				        if (! jsonobject.isNull("singlevscRateCheckResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("singlevscRateCheckResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          // Only the first entry is read.
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				         	 if ( reobj == null )
		             	return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// resultCode is stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				         		
				         		if (! reobj.isNull("homeRate") )
				         	{
				         		// homeRate and mobileRate are copied as strings.
				         		readmap.put("homeRate", reobj.getString("homeRate"));
				         	}
				         		
				         		if (! reobj.isNull("mobileRate") )
				         	{
				         		readmap.put("mobileRate", reobj.getString("mobileRate"));
				         	}
				          
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of vscRateCheckResponse and turns its rateCheck array into
				 * a code-to-countryName map stored as rateCheck. resultDesc and resultcode are
				 * copied as well.
				 */
				public HashMap<String,Object> readJsonMsgID1008(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap with nothing added.
				        if (! jsonobject.isNull("vscRateCheckResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("vscRateCheckResponse");
				            // An empty response array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          // Only the first response entry is read.
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
				            return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				         		
				           // rateCheck is optional; without it only the result fields are added.
				           if (! reobj.isNull("rateCheck") ) {
				         	  JSONArray vsccodearray= reobj.getJSONArray("rateCheck");
				         	  // An empty rateCheck returns null after resultDesc and resultcode
				         	  // have already been written to readmap, so a later call on the same
				         	  // instance still sees them.
				         	  if ( vsccodearray.length() <= 0 )
				           return null;
				           
				           
				          
				         	  // A fresh map per call, so rate rows from different calls are not
				         	  // merged.
				         	  HashMap <String, String> exchildmap= new HashMap <String, String>();
				         	
				             // Each row needs countryName and code, otherwise getString throws and
				             // no rateCheck map is stored.
				             for (int i = 0; i < vsccodearray.length(); i++) {
				               JSONObject row = vsccodearray.getJSONObject(i);
				               
				               String strCountryName = row.getString("countryName");
				               
				               String strCode= row.getString("code");
				               
				               
				               // Keyed by code: rows {countryName A, code 1} and {countryName B,
				               // code 1} leave {1=B}.
				               exchildmap.put(strCode, strCountryName);
				            
				             
				             }
				             // The whole map is stored as a single value under rateCheck,
				             // replacing any map from an earlier call.
				             readmap.put("rateCheck", exchildmap);
				           }
				          
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of callBackResponse and copies resultDesc and resultcode
				 * when present.
				 */
				public HashMap<String,Object> readJsonMsgID1007(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap unchanged by this call.
				        if (! jsonobject.isNull("callBackResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("callBackResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
				            return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				       	 
				          
				        }

						return readmap;
				}
				/**
				 * Reads the first entry of topUpResponse and copies resultDesc, resultcode and
				 * balance when present.
				 */
				public HashMap<String,Object> readJsonMsgID1010(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap.
				        if (! jsonobject.isNull("topUpResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("topUpResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				         		
				         		if (! reobj.isNull("balance") )
				         	{
				         		// balance is copied as a string.
				         		readmap.put("balance", reobj.getString("balance"));
				         	}
				       	 
				          
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of sendSMSResponse and copies resultDesc and resultcode
				 * when present.
				 */
				public HashMap<String,Object> readJsonMsgID1006(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap.
				        if (! jsonobject.isNull("sendSMSResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("sendSMSResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				       	 
				          
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of the array named rateCheckRespone, spelled as here, and
				 * copies resultDesc, resultcode and the two per-minute rates.
				 */
				public HashMap<String,Object> readJsonMsgID1005(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // The lookup uses the exact name rateCheckRespone; any other spelling in
				        // the body leaves this block skipped.
				        if (! jsonobject.isNull("rateCheckRespone") ) {
				            JSONArray resarray= jsonobject.getJSONArray("rateCheckRespone");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				       	 
				         		
				         		if (! reobj.isNull("cbRatePerMinute") )
				         	{
				         		// The stored key starts with a lowercase cbrate while the JSON
				         		// name has cbRate, so callers must use cbratePerMinute.
				         		readmap.put("cbratePerMinute", reobj.getString("cbRatePerMinute"));
				         	}
				         		
				         		if (! reobj.isNull("ctRatePerMinute") )
				         	{
				         		// Likewise ctRatePerMinute is stored as ctratePerMinute.
				         		readmap.put("ctratePerMinute", reobj.getString("ctRatePerMinute"));
				         	}
				          
				        }

						return readmap;
				}
				/**
				 * Reads the first entry of cosProfileResponse. It copies SIP domains, ports and
				 * protocols for two servers plus the enable flags, each under its JSON name.
				 * readJsonMsgID1003 reads the same fields from the same array name.
				 */
				public HashMap<String,Object> readJsonMsgIDNGTversion(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null cosProfileResponse returns readmap unchanged by this
				        // call.
				        if (! jsonobject.isNull("cosProfileResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("cosProfileResponse");
				            // An empty profile array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          // Only the first profile entry is read.
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				       	 
				         		
				         		if (! reobj.isNull("sipDomain") )
				         	{
				         		// The primary server's sipDomain, sipPort and sipProtocol and the
				         		// secondary server's 02 variants are copied independently, so
				         		// either set may be absent.
				         		readmap.put("sipDomain", reobj.getString("sipDomain"));
				         	}
				         		
				         		if (! reobj.isNull("sipPort") )
				         	{
				         		readmap.put("sipPort", reobj.getString("sipPort"));
				         	}
				         		if (! reobj.isNull("sipDomain02") )
				         	{
				         		readmap.put("sipDomain02", reobj.getString("sipDomain02"));
				         	}
				         		if (! reobj.isNull("sipPort02") )
				         	{
				         		readmap.put("sipPort02", reobj.getString("sipPort02"));
				         	}
				         		if (! reobj.isNull("sipProtocol") )
				         	{
				         		readmap.put("sipProtocol", reobj.getString("sipProtocol"));
				         	}
				         		if (! reobj.isNull("sipProtocol02") )
				         	{
				         		readmap.put("sipProtocol02", reobj.getString("sipProtocol02"));
				         	}
				         		if (! reobj.isNull("enableGSMCall") )
				         	{
				         		// Each enable flag is kept as the string the server sent; no
				         		// boolean conversion happens here.
				         		readmap.put("enableGSMCall", reobj.getString("enableGSMCall"));
				         	}
				         		if (! reobj.isNull("enableVoIPCall") )
				         	{
				         		readmap.put("enableVoIPCall", reobj.getString("enableVoIPCall"));
				         	}
				         		if (! reobj.isNull("enableSendSMS") )
				         	{
				         		readmap.put("enableSendSMS", reobj.getString("enableSendSMS"));
				         	}
				         		if (! reobj.isNull("enableInterAirtimeTransfer") )
				         	{
				         		readmap.put("enableInterAirtimeTransfer", reobj.getString("enableInterAirtimeTransfer"));
				         	}
				         		if (! reobj.isNull("enableTopUp") )
				         	{
				         		readmap.put("enableTopUp", reobj.getString("enableTopUp"));
				         	}
				         		if (! reobj.isNull("enableOctopus") )
				         	{
				         		readmap.put("enableOctopus", reobj.getString("enableOctopus"));
				         	}
				         		if (! reobj.isNull("enablePaypal") )
				         	{
				         		readmap.put("enablePaypal", reobj.getString("enablePaypal"));
				         	}
				         		
				         		
				          
				        }

						return readmap;
				}
				
				
				/**
				 * Identical field handling to readJsonMsgIDNGTversion: the first
				 * cosProfileResponse entry's SIP settings and enable flags are copied under their
				 * JSON names.
				 */
				public HashMap<String,Object> readJsonMsgID1003(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap.
				        if (! jsonobject.isNull("cosProfileResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("cosProfileResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				       	 
				         		
				         		if (! reobj.isNull("sipDomain") )
				         	{
				         		// SIP settings for the primary and 02 servers are copied when
				         		// present.
				         		readmap.put("sipDomain", reobj.getString("sipDomain"));
				         	}
				         		
				         		if (! reobj.isNull("sipPort") )
				         	{
				         		readmap.put("sipPort", reobj.getString("sipPort"));
				         	}
				         		if (! reobj.isNull("sipDomain02") )
				         	{
				         		readmap.put("sipDomain02", reobj.getString("sipDomain02"));
				         	}
				         		if (! reobj.isNull("sipPort02") )
				         	{
				         		readmap.put("sipPort02", reobj.getString("sipPort02"));
				         	}
				         		if (! reobj.isNull("sipProtocol") )
				         	{
				         		readmap.put("sipProtocol", reobj.getString("sipProtocol"));
				         	}
				         		if (! reobj.isNull("sipProtocol02") )
				         	{
				         		readmap.put("sipProtocol02", reobj.getString("sipProtocol02"));
				         	}
				         		if (! reobj.isNull("enableGSMCall") )
				         	{
				         		// Enable flags are stored as strings under their JSON names.
				         		readmap.put("enableGSMCall", reobj.getString("enableGSMCall"));
				         	}
				         		if (! reobj.isNull("enableVoIPCall") )
				         	{
				         		readmap.put("enableVoIPCall", reobj.getString("enableVoIPCall"));
				         	}
				         		if (! reobj.isNull("enableSendSMS") )
				         	{
				         		readmap.put("enableSendSMS", reobj.getString("enableSendSMS"));
				         	}
				         		if (! reobj.isNull("enableInterAirtimeTransfer") )
				         	{
				         		readmap.put("enableInterAirtimeTransfer", reobj.getString("enableInterAirtimeTransfer"));
				         	}
				         		if (! reobj.isNull("enableTopUp") )
				         	{
				         		readmap.put("enableTopUp", reobj.getString("enableTopUp"));
				         	}
				         		if (! reobj.isNull("enableOctopus") )
				         	{
				         		readmap.put("enableOctopus", reobj.getString("enableOctopus"));
				         	}
				         		if (! reobj.isNull("enablePaypal") )
				         	{
				         		readmap.put("enablePaypal", reobj.getString("enablePaypal"));
				         	}
				         		
				         		
				          
				        }

						return readmap;
				}
				
				/**
				 * Reads the first entry of phoneRegisterResponse and copies resultDesc and
				 * resultcode when present.
				 */
				public HashMap<String,Object> readJsonMsgID1001(final StringBuffer sbstring) throws JSONException
				{
					
					if ( sbstring == null )
							return null;
					
					
					// The body must parse as a JSON object.
					JSONObject jsonobject = new JSONObject(sbstring.toString());
				        // A missing or null key returns readmap.
				        if (! jsonobject.isNull("phoneRegisterResponse") ) {
				            JSONArray resarray= jsonobject.getJSONArray("phoneRegisterResponse");
				            // An empty array returns null.
				            if ( resarray.length() <= 0 )
				              return null;
				          JSONObject reobj = resarray.getJSONObject(0);
				          
				          if ( reobj == null )
		             return null;
				       	 
				       	
				         		if (! reobj.isNull("resultDesc") )
				         	{
				         		readmap.put("resultDesc", reobj.getString("resultDesc"));
				         	}
				       	
				         		if (! reobj.isNull("resultCode") )
				         	{
				         		// Stored as resultcode.
				         		readmap.put("resultcode", reobj.getString("resultCode"));
				         	}
				         		
				          
				        }

						return readmap;
				}
				
				/**
				 * Parses an XML result with resultcode, PID, UID and message elements plus
				 * language-keyed ErrorMessage attributes. Name matching ignores case, so a Message
				 * element is also read here as message text. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2001(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				
				   // Byte stream for the pull parser; setInput decodes it as UTF-8.
				   InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				   XmlPullParser parser = Xml.newPullParser();
				   try {
				    parser.setInput(ins, "UTF-8");
				      int eventType = parser.getEventType();
				      // Handles start and end tags until the end of the document.
				      while (eventType != XmlPullParser.END_DOCUMENT) {
				       switch (eventType) {
				       case XmlPullParser.START_TAG:
				        String name = parser.getName();
				        // The result code is read from a resultcode element rather than ErrorCode,
				        // and stored under the same resultcode key the JSON methods use.
				        if ( name.equalsIgnoreCase("resultcode") )
				        {
				         readmap.put("resultcode",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("PID") )
				        {
				         // PID and UID text are stored under those exact keys.
				         readmap.put("PID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("UID") )
				        {
				         readmap.put("UID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("message") )
				        {
				         // nextText throws if this element contains child elements, which ends
				         // parsing through the catch.
				         readmap.put("message",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ErrorMessage") )
				        {
				         String strMessage = parser.getAttributeValue(null, "message");
				       	 String strlang = parser.getAttributeValue(null, "lang");  
				       	 // Language code to message, at the top level of readmap.
				       	 readmap.put(strlang, strMessage);           
				        }
				        break;

				       case XmlPullParser.END_TAG:
				        String namex = parser.getName();
				        if (namex.equalsIgnoreCase("actionresult") ) 
				        {
				        }
				        break;
				       } 

				       eventType = parser.next();
				      }

				      ins.close();
				   }
				   catch(Exception e)
				   {
				    // A failure is printed and the fields stored so far are returned.
				    e.printStackTrace();
				   }
				   
				
									return readmap;
				}
				
				/**
				 * Parses a configuration result of text elements: versions, SBC addresses, SIP and
				 * XMPP credentials and servers, and feature flags, each stored under the name
				 * tested here. It forms one else-if chain, so each tag takes at most one branch.
				 * Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2002(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				
				   // Byte stream for the pull parser; setInput decodes it as UTF-8.
				   InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				   XmlPullParser parser = Xml.newPullParser();
				   try {
				    parser.setInput(ins, "UTF-8");
				      int eventType = parser.getEventType();
				      while (eventType != XmlPullParser.END_DOCUMENT) {
				       switch (eventType) {
				       case XmlPullParser.START_TAG:
				        String name = parser.getName();
				        if ( name.equalsIgnoreCase("resultcode") )
				        {
				         // resultcode text under resultcode.
				         readmap.put("resultcode",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("androidVersion") )
				        {
				         // Version strings are kept as text with no comparison done here.
				         readmap.put("androidVersion",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("iosVersion") )
				        {
				         readmap.put("iosVersion",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("message") )
				        {
				         readmap.put("message",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("lbcSbcIp") )
				        {
				         // SBC addresses are stored as text under the same names as their tags.
				         readmap.put("lbcSbcIp",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("g711SbcIP") )
				        {
				         readmap.put("g711SbcIP",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("g711TcpSbcIP") )
				        {
				         readmap.put("g711TcpSbcIP",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("sipPhoneNumber") )
				        {
				         // SIP number and auth user as text.
				         readmap.put("sipPhoneNumber",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("sipAuthUser") )
				        {
				         readmap.put("sipAuthUser",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("sipPwd") )
				        {
				         // The sipPwd element is stored under the key sipPw, so readers must look
				         // up sipPw.
				         readmap.put("sipPw",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("sbcDomain") )
				        {
				         readmap.put("sbcDomain",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("sipPort") )
				        {
				         readmap.put("sipPort",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("uid") )
				        {
				         // uid here and UID in readXMLMsgID2001 each match the tag in any case but
				         // are stored under different keys, uid and UID.
				         readmap.put("uid",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppId") )
				        {
				         readmap.put("xmppId",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppPw") )
				        {
				         // XMPP credentials and servers are stored as text under their tag names.
				         readmap.put("xmppPw",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppServer") )
				        {
				         readmap.put("xmppServer",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppPort") )
				        {
				         readmap.put("xmppPort",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("active") )
				        {
				         readmap.put("active",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("lbcTcpSbcIp") )
				        {
				         readmap.put("lbcTcpSbcIp",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppServerIp1") )
				        {
				         readmap.put("xmppServerIp1",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppServerIp2") )
				        {
				         readmap.put("xmppServerIp2",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppIp01") )
				        {
				         readmap.put("xmppIp01",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppIp02") )
				        {
				         readmap.put("xmppIp02",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("xmppDomain01") )
				        {
				         readmap.put("xmppDomain01",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ableToSearchExternal") )
				        {
				         readmap.put("ableToSearchExternal",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enableChat") )
				        {
				         // Feature flags are stored as the text sent, with no boolean conversion.
				         readmap.put("enableChat",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enableImageEdit") )
				        {
				         readmap.put("enableImageEdit",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enableDesktopSharing") )
				        {
				         readmap.put("enableDesktopSharing",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enablePrivateRoom") )
				        {
				         readmap.put("enablePrivateRoom",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enable1to1call") )
				        {
				         readmap.put("enable1to1call",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enableConference") )
				        {
				         readmap.put("enableConference",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("enableVideoCall") )
				        {
				         readmap.put("enableVideoCall",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ErrorMessage") )
				        {
				         String strMessage = parser.getAttributeValue(null, "message");
				       	 String strlang = parser.getAttributeValue(null, "lang");  
				       	 // Error text keyed by language code.
				       	 readmap.put(strlang, strMessage);           
				        }
				        break;

				       case XmlPullParser.END_TAG:
				        String namex = parser.getName();
				        if (namex.equalsIgnoreCase("actionresult") ) 
				        {
				        }
				        break;
				       } 

				       eventType = parser.next();
				      }

				      ins.close();
				   }
				   catch(Exception e)
				   {
				    // A failure is printed and partial configuration is returned.
				    e.printStackTrace();
				   }
				   
				
									return readmap;
				}
				
				/**
				 * Parses a phone book result into numbered records. The fields between one
				 * phoneBook tag and the next are collected into a child map. Each map is stored in
				 * readmap under its 1-based position as a string. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2003(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				       // Byte stream for the pull parser; setInput decodes it as UTF-8.
				       InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				       XmlPullParser parser = Xml.newPullParser();
				       // Counts the phoneBook tags seen. At 0 there is no finished record to store
				       // yet.
				       int  innernumIndex = 0;
						// Created before the loop, so field tags that come before the first
						// phoneBook tag land in record 1.
						HashMap<String,String> exchildmap = new HashMap<String,String>();
				       try {
				        parser.setInput(ins, "UTF-8");
				          int eventType = parser.getEventType();
				          while (eventType != XmlPullParser.END_DOCUMENT) {
				           switch (eventType) {
				           case XmlPullParser.START_TAG:
				            String name = parser.getName();
				            if ( name.equalsIgnoreCase("resultcode") )
				            {
				             // resultcode goes to the top level of readmap, not into a record.
				             readmap.put("resultcode",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("phoneBook") )
				            {
				            	
				            	// A new phoneBook tag closes the previous record. With three
				            	// phoneBook tags, the second one stores record 1 under key 1 and
				            	// the third stores record 2 under key 2.
				            	if(innernumIndex > 0)
				            	{
				            		readmap.put(innernumIndex + "",exchildmap);
				            		// A new map is needed because the old one is now held by
				            		// readmap; reusing it would change the stored record.
				            		exchildmap = new HashMap<String,String>();
				            		exchildmap.clear();
				        			}
				            	
				            	  // The counter now numbers the record that is about to be filled.
				            	  innernumIndex++;
				        		
				            }
				            else if ( name.equalsIgnoreCase("userEmail") )
				            {
				            	// Each field tag's text goes into the current record under the tag
				            	// name spelled here.
				            	exchildmap.put("userEmail",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userFName") )
				            {
				            	exchildmap.put("userFName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userLName") )
				            {
				            	exchildmap.put("userLName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("department") )
				            {
				            	exchildmap.put("department",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("region") )
				            {
				             exchildmap.put("region",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("officeNumber") )
				            {
				             exchildmap.put("officeNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("mobileNumber") )
				            {
				             exchildmap.put("mobileNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("efaxNumber") )
				            {
				             exchildmap.put("efaxNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("xmppId") )
				            {
				             exchildmap.put("xmppId",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("UserLevel") )
				            {
				             exchildmap.put("UserLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("Sec") )
				            {
				             exchildmap.put("Sec",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanyID") )
				            {
				             exchildmap.put("CompanyID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DeptID") )
				            {
				             exchildmap.put("DeptID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("BossID") )
				            {
				             exchildmap.put("BossID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("isBoss") )
				            {
				             exchildmap.put("isBoss",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanySU") )
				            {
				             exchildmap.put("CompanySU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DepartmentSU") )
				            {
				             exchildmap.put("DepartmentSU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowSendMessage") )
				            {
				             exchildmap.put("AllowSendMessage",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowAddBuddy") )
				            {
				             exchildmap.put("AllowAddBuddy",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceLowerLevel") )
				            {
				             exchildmap.put("PresenceLowerLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceExternal") )
				            {
				             exchildmap.put("PresenceExternal",parser.nextText());
				            }
				            break;

				           case XmlPullParser.END_TAG:
				            String namex = parser.getName();
				            // The last record has no following phoneBook tag, so it is stored when
				            // the closing actionresult tag arrives; with three records this puts
				            // key 3. Without that end tag, or after an exception, the last record
				            // is not stored.
				            if (namex.equalsIgnoreCase("actionresult") ) 
				            {
										if(innernumIndex > 0)
										{
										readmap.put(innernumIndex + "",exchildmap);
					        			}
									}
				            break;
				           } 

				           eventType = parser.next();
				          }

				          ins.close();
				       }
				       catch(Exception e)
				       {
				        // On failure, records already closed stay in readmap and the open one is
				        // not stored.
				        e.printStackTrace();
				       }
				       
				
									// Numbered keys from an earlier, longer list stay in readmap.
									// After a five-record call, a three-record call still leaves
									// keys 4 and 5.
									return readmap;
				}
				
				/**
				 * Same numbered-record parsing as readXMLMsgID2003, with the same phoneBook
				 * separator tag and field set. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2007(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				       InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				       XmlPullParser parser = Xml.newPullParser();
				       // Counts phoneBook tags; at 0 no record is complete.
				       int  innernumIndex = 0;
						// Fields seen before the first phoneBook tag go into this first record.
						HashMap<String,String> exchildmap = new HashMap<String,String>();
				       try {
				        parser.setInput(ins, "UTF-8");
				          int eventType = parser.getEventType();
				          while (eventType != XmlPullParser.END_DOCUMENT) {
				           switch (eventType) {
				           case XmlPullParser.START_TAG:
				            String name = parser.getName();
				            if ( name.equalsIgnoreCase("resultcode") )
				            {
				             readmap.put("resultcode",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("phoneBook") )
				            {
				            	
				            	// On each phoneBook after the first, the previous record is stored
				            	// under its number.
				            	if(innernumIndex > 0)
				            	{
				            		readmap.put(innernumIndex + "",exchildmap);
				            		// A new map keeps the stored record from being changed by
				            		// later fields.
				            		exchildmap = new HashMap<String,String>();
				            		exchildmap.clear();
				        			}
				            	
				            	  innernumIndex++;
				        		
				            }
				            else if ( name.equalsIgnoreCase("userEmail") )
				            {
				            	exchildmap.put("userEmail",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userFName") )
				            {
				            	exchildmap.put("userFName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userLName") )
				            {
				            	exchildmap.put("userLName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("department") )
				            {
				            	exchildmap.put("department",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("region") )
				            {
				             exchildmap.put("region",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("officeNumber") )
				            {
				             exchildmap.put("officeNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("mobileNumber") )
				            {
				             exchildmap.put("mobileNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("efaxNumber") )
				            {
				             exchildmap.put("efaxNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("xmppId") )
				            {
				             exchildmap.put("xmppId",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("UserLevel") )
				            {
				             exchildmap.put("UserLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("Sec") )
				            {
				             exchildmap.put("Sec",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanyID") )
				            {
				             exchildmap.put("CompanyID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DeptID") )
				            {
				             exchildmap.put("DeptID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("BossID") )
				            {
				             exchildmap.put("BossID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("isBoss") )
				            {
				             exchildmap.put("isBoss",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanySU") )
				            {
				             exchildmap.put("CompanySU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DepartmentSU") )
				            {
				             exchildmap.put("DepartmentSU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowSendMessage") )
				            {
				             exchildmap.put("AllowSendMessage",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowAddBuddy") )
				            {
				             exchildmap.put("AllowAddBuddy",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceLowerLevel") )
				            {
				             exchildmap.put("PresenceLowerLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceExternal") )
				            {
				             exchildmap.put("PresenceExternal",parser.nextText());
				            }
				            break;

				           case XmlPullParser.END_TAG:
				            String namex = parser.getName();
				            // The final record is stored when the closing actionresult tag
				            // arrives.
				            if (namex.equalsIgnoreCase("actionresult") ) 
				            {
										if(innernumIndex > 0)
										{
										readmap.put(innernumIndex + "",exchildmap);
					        			}
									}
				            break;
				           } 

				           eventType = parser.next();
				          }

				          ins.close();
				       }
				       catch(Exception e)
				       {
				        e.printStackTrace();
				       }
				       
				
									// Numbered keys from earlier calls stay in the shared map.
									return readmap;
				}
				
				/**
				 * Same numbered-record parsing as readXMLMsgID2003, except that records are
				 * separated by buddylist tags. Returns null for a null buffer, otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2009(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				       InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				       XmlPullParser parser = Xml.newPullParser();
				       // Counts buddylist tags; at 0 no record is complete.
				       int  innernumIndex = 0;
						// Field tags before the first buddylist land in record 1.
						HashMap<String,String> exchildmap = new HashMap<String,String>();
				       try {
				        parser.setInput(ins, "UTF-8");
				          int eventType = parser.getEventType();
				          while (eventType != XmlPullParser.END_DOCUMENT) {
				           switch (eventType) {
				           case XmlPullParser.START_TAG:
				            String name = parser.getName();
				            if ( name.equalsIgnoreCase("resultcode") )
				            {
				             readmap.put("resultcode",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("buddylist") )
				            {
				            	
				            	// Each buddylist after the first stores the previous record under
				            	// its 1-based number as a string.
				            	if(innernumIndex > 0)
				            	{
				            		readmap.put(innernumIndex + "",exchildmap);
				            		// A new map per record keeps stored records independent.
				            		exchildmap = new HashMap<String,String>();
				            		exchildmap.clear();
				        			}
				            	
				            	  innernumIndex++;
				        		
				            }
				            else if ( name.equalsIgnoreCase("userEmail") )
				            {
				            	exchildmap.put("userEmail",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userFName") )
				            {
				            	exchildmap.put("userFName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("userLName") )
				            {
				            	exchildmap.put("userLName",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("department") )
				            {
				            	exchildmap.put("department",parser.nextText());
				            	
				            }
				            else if ( name.equalsIgnoreCase("region") )
				            {
				             exchildmap.put("region",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("officeNumber") )
				            {
				             exchildmap.put("officeNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("mobileNumber") )
				            {
				             exchildmap.put("mobileNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("efaxNumber") )
				            {
				             exchildmap.put("efaxNumber",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("xmppId") )
				            {
				             exchildmap.put("xmppId",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("UserLevel") )
				            {
				             exchildmap.put("UserLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("Sec") )
				            {
				             exchildmap.put("Sec",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanyID") )
				            {
				             exchildmap.put("CompanyID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DeptID") )
				            {
				             exchildmap.put("DeptID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("BossID") )
				            {
				             exchildmap.put("BossID",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("isBoss") )
				            {
				             exchildmap.put("isBoss",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("CompanySU") )
				            {
				             exchildmap.put("CompanySU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("DepartmentSU") )
				            {
				             exchildmap.put("DepartmentSU",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowSendMessage") )
				            {
				             exchildmap.put("AllowSendMessage",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("AllowAddBuddy") )
				            {
				             exchildmap.put("AllowAddBuddy",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceLowerLevel") )
				            {
				             exchildmap.put("PresenceLowerLevel",parser.nextText());
				            }
				            else if ( name.equalsIgnoreCase("PresenceExternal") )
				            {
				             exchildmap.put("PresenceExternal",parser.nextText());
				            }
				            break;

				           case XmlPullParser.END_TAG:
				            String namex = parser.getName();
				            // The final record is stored when the closing actionresult tag
				            // arrives, and not at all if that tag is missing.
				            if (namex.equalsIgnoreCase("actionresult") ) 
				            {
										if(innernumIndex > 0)
										{
										readmap.put(innernumIndex + "",exchildmap);
					        			}
									}
				            break;
				           } 

				           eventType = parser.next();
				          }

				          ins.close();
				       }
				       catch(Exception e)
				       {
				        e.printStackTrace();
				       }
				       
				
									// Numbered records from these methods share the same key space
									// in readmap, so a buddy list and a phone book parsed on one
									// instance overwrite each other's numbered keys.
									return readmap;
				}
				
				/**
				 * Same tags and keys as readXMLMsgID2001: resultcode, PID, UID, message and
				 * language-keyed ErrorMessage texts. Returns null for a null buffer, otherwise
				 * readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2004(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				
				   InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				   XmlPullParser parser = Xml.newPullParser();
				   try {
				    parser.setInput(ins, "UTF-8");
				      int eventType = parser.getEventType();
				      while (eventType != XmlPullParser.END_DOCUMENT) {
				       switch (eventType) {
				       case XmlPullParser.START_TAG:
				        String name = parser.getName();
				        if ( name.equalsIgnoreCase("resultcode") )
				        {
				         // Stored under resultcode.
				         readmap.put("resultcode",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("PID") )
				        {
				         readmap.put("PID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("UID") )
				        {
				         readmap.put("UID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("message") )
				        {
				         readmap.put("message",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ErrorMessage") )
				        {
				         String strMessage = parser.getAttributeValue(null, "message");
				       	 String strlang = parser.getAttributeValue(null, "lang");  
				       	 // Language code to message.
				       	 readmap.put(strlang, strMessage);           
				        }
				        break;

				       case XmlPullParser.END_TAG:
				        String namex = parser.getName();
				        if (namex.equalsIgnoreCase("actionresult") ) 
				        {
				        }
				        break;
				       } 

				       eventType = parser.next();
				      }

				      ins.close();
				   }
				   catch(Exception e)
				   {
				    // A failure is printed and partial results are returned.
				    e.printStackTrace();
				   }
				   
				
									return readmap;
				}
				
				/**
				 * Same tags and keys as readXMLMsgID2001. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2005(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				
				   InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				   XmlPullParser parser = Xml.newPullParser();
				   try {
				    parser.setInput(ins, "UTF-8");
				      int eventType = parser.getEventType();
				      while (eventType != XmlPullParser.END_DOCUMENT) {
				       switch (eventType) {
				       case XmlPullParser.START_TAG:
				        String name = parser.getName();
				        if ( name.equalsIgnoreCase("resultcode") )
				        {
				         // Stored under resultcode.
				         readmap.put("resultcode",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("PID") )
				        {
				         readmap.put("PID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("UID") )
				        {
				         readmap.put("UID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("message") )
				        {
				         readmap.put("message",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ErrorMessage") )
				        {
				         String strMessage = parser.getAttributeValue(null, "message");
				       	 String strlang = parser.getAttributeValue(null, "lang");  
				       	 // Language code to message.
				       	 readmap.put(strlang, strMessage);           
				        }
				        break;

				       case XmlPullParser.END_TAG:
				        String namex = parser.getName();
				        if (namex.equalsIgnoreCase("actionresult") ) 
				        {
				        }
				        break;
				       } 

				       eventType = parser.next();
				      }

				      ins.close();
				   }
				   catch(Exception e)
				   {
				    // A failure is printed and partial results are returned.
				    e.printStackTrace();
				   }
				   
				
									return readmap;
				}
				
				/**
				 * Same tags and keys as readXMLMsgID2001. Returns null for a null buffer,
				 * otherwise readmap.
				 */
				public HashMap<String,Object> readXMLMsgID2006(final StringBuffer sbstring)
				{
					
					if ( sbstring == null )
							return null;
					
					
				
				   InputStream ins = new ByteArrayInputStream(sbstring.toString().getBytes() );
				   XmlPullParser parser = Xml.newPullParser();
				   try {
				    parser.setInput(ins, "UTF-8");
				      int eventType = parser.getEventType();
				      while (eventType != XmlPullParser.END_DOCUMENT) {
				       switch (eventType) {
				       case XmlPullParser.START_TAG:
				        String name = parser.getName();
				        if ( name.equalsIgnoreCase("resultcode") )
				        {
				         // Stored under resultcode.
				         readmap.put("resultcode",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("PID") )
				        {
				         readmap.put("PID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("UID") )
				        {
				         readmap.put("UID",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("message") )
				        {
				         readmap.put("message",parser.nextText());
				        }
				        else if ( name.equalsIgnoreCase("ErrorMessage") )
				        {
				         String strMessage = parser.getAttributeValue(null, "message");
				       	 String strlang = parser.getAttributeValue(null, "lang");  
				       	 // Language code to message.
				       	 readmap.put(strlang, strMessage);           
				        }
				        break;

				       case XmlPullParser.END_TAG:
				        String namex = parser.getName();
				        if (namex.equalsIgnoreCase("actionresult") ) 
				        {
				        }
				        break;
				       } 

				       eventType = parser.next();
				      }

				      ins.close();
				   }
				   catch(Exception e)
				   {
				    // A failure is printed and partial results are returned.
				    e.printStackTrace();
				   }
				   
				
									return readmap;
				}

}
