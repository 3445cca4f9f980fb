/*
 * Collects everything into one map as the parser calls it: startElement clears the text buffer and
 * notes message_type and the lang of message elements, characters appends text, and endElement
 * stores the trimmed text under the lower-cased tag. A later element with the same tag overwrites
 * the earlier value.
 */
package com.belvitix.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;

/**
 * SAX reader of a server message: the message_type attribute, the text of each element under its
 * lower-case tag name (e.g. ErrorCode → "errorcode"), and ErrorMessage/ShowMessage texts keyed
 * by their lang attribute.
 */
public class RssHandler extends DefaultHandler {

	private HashMap<String, Object> messages = new HashMap<String, Object>();
	private StringBuilder text = new StringBuilder();
	private String messageLang;

	public HashMap<String, Object> getMessages() {
		return messages;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing here and in endElement means a containing element keeps only the text after its
		// last child.
		text.setLength(0);
		String tag = localName != null && localName.length() > 0 ? localName : qName;
		String messageType = attributes.getValue("message_type");
		if (messageType != null) {
			messages.put("message_type", messageType);
		}
		if (tag.equalsIgnoreCase("ErrorMessage") || tag.equalsIgnoreCase("ShowMessage")) {
			messageLang = attributes.getValue("lang");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = localName != null && localName.length() > 0 ? localName : qName;
		String value = text.toString().trim();
		// Elements with no text of their own add no key.
		if (value.length() > 0) {
			messages.put(tag.toLowerCase(), value);
		}
		if (messageLang != null && (tag.equalsIgnoreCase("ErrorMessage") || tag.equalsIgnoreCase("ShowMessage"))) {
			// The lang value itself becomes the key, e.g. lang="en" stores the text under "en"; an
			// empty text is stored here too.
			messages.put(messageLang, value);
			messageLang = null;
		}
		text.setLength(0);
	}
}
