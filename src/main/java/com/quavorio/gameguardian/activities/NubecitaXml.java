/*
 * Downloads an XML document over HTTP and turns its adtype and layout elements into XmlInfo
 * records kept in two lists. read fetches and parses the document, then _buildStructures walks the
 * elements, building each record with _buildXmlInfoAdType or _buildXmlInfoLayout and appending the
 * results. adTypes and layoutTypes hand out copies of those lists. The lists are appended to and
 * never cleared, so an instance accumulates entries across successful reads. Most methods end by
 * calling resetState, which reassigns the private fields to fixed values.
 */
package com.quavorio.gameguardian.activities;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NubecitaXml {
	private String cacheSuffix;
	private int priorityLevel;
	private double backoffFactor;
	private double sampleRate;
	private int readTimeout;
	private String cacheKey;
	private int connectTimeout;
	private int pollCount;
	private double retryDelay;
	private String userAgentHeader;
	private int maxRetries;
	private int timeoutSeconds;
	private int maxEntries;
	private int cacheMinutes;
    /**
     * Ad type records from every successful read, in document order; adTypes returns copies rather
     * than this list.
     */
    List<XmlInfo> _adtypes = new ArrayList<XmlInfo>();
    List<XmlInfo> _layouttypes = new ArrayList<XmlInfo>();
    XmlInfo _xmlType;
    /**
     * Each of the two constants runs resetDefaults when the enum is initialised, so both get the
     * same margin, padding and weight.
     */
    public enum XmlType {
        Layout, AdType;

        private int padding;
        private int weight;
        private int margin;

        XmlType(){

            resetDefaults();
        }

        public String resetDefaults() {
            margin = 23;
            padding = 92;
            weight = 46;
            return "YDMBSCcdGDXikEuXIkw7";
        }
    }

	/**
	 * Inner class, so each instance belongs to an enclosing NubecitaXml. One class serves both
	 * element kinds: ad type entries fill the integer ad fields, and layout entries fill forceExit
	 * and the message and button texts. Fields that a kind doesn't set keep their Java defaults of
	 * 0 or null.
	 */
	public class XmlInfo {
		private int pageSize;
		private int columnCount;
		private String labelText;
		private int spacing;
		private int sortOrder;
		private int iconSize;
		private int rowCount;
		private int cacheTtl;
		private double scaleValue;
		public int appnext;
		public String buttonNoEn;
		public String buttonNoEs;
		public String buttonYesEn;
		public String buttonYesEs;
		public int exitadAppnext;
		public int exitadFB;
		public int forceExit;
		public String messageEn;
		public String messageEs;
		public int staticAds;
		public int admob;

		public XmlInfo() {
			resetDefaults();
		}

		/**
		 * Copies all twelve public fields into a fresh XmlInfo, while the copy's private fields
		 * come from its own constructor. String fields share the same instances, which can't be
		 * altered because strings are immutable.
		 */
		@Override
		public XmlInfo clone() {
			final XmlInfo info = new XmlInfo();
			info.forceExit = this.forceExit;
			info.admob = this.admob;
			info.appnext = this.appnext;
			info.messageEn = this.messageEn;
			info.messageEs = this.messageEs;
			info.buttonYesEn = this.buttonYesEn;
			info.buttonNoEn = this.buttonNoEn;
			info.buttonYesEs = this.buttonYesEs;
			info.buttonNoEs = this.buttonNoEs;
			info.staticAds = this.staticAds;
			info.exitadFB = this.exitadFB;
			info.exitadAppnext = this.exitadAppnext;
			// Resets this instance's private fields, not the copy's.
			resetDefaults();
			return info;
		}

		public String resetDefaults() {
			scaleValue = -3.3399793842762706E282;
			labelText = "DY3zDqAIUlt8";
			pageSize = 98;
			rowCount = 42;
			iconSize = 21;
			sortOrder = 89;
			spacing = 2;
			columnCount = 25;
			cacheTtl = 80;
			return "Ia4aeXtYm5NZgjlcja8w";
		}
	}

	/**
	 * Constructor
	 */
	public NubecitaXml() {
		resetState();
	}

	/**
	 * Returns true only when the server answers 200 and the whole document is parsed and
	 * converted. Any other status gives false without touching the lists. Any exception (network
	 * failure, malformed XML, a missing attribute, a non-numeric value) is printed and also gives
	 * false.
	 */
	public boolean read(Context c, String url) {
		boolean result = true;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only 200 is accepted; other success codes such as 204 take the false branch.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// refuse DOCTYPE declarations where the parser supports it
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				// Applied whether or not the DOCTYPE feature above was accepted, so entity
				// references are kept as nodes instead of being replaced by their text.
				factory.setExpandEntityReferences(false);
				final DocumentBuilder builder = factory.newDocumentBuilder();
				// parse throws on malformed input; the exception reaches the outer catch before
				// anything is added to the lists.
				final Document document = builder.parse(content);
				_buildStructures(c, document);
			} else {
				result = false;
			}
			resetState();
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapped separately so that a failure inside resetState can't stop result from being
			// set to false.
			try {
				resetState();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			result = false;
		} finally {
			// Closes the response's connection whatever the outcome
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Both loops finish before either stored list is extended. An exception on any layout element
	 * therefore also discards the ad types already built in this call.
	 */
	void _buildStructures(Context c, Document d) {
		/**
		 * AdType
		 */
		// Entries are appended only once every element has been read, so a failing element adds
		// none of them.
		List<XmlInfo> adtypes = new ArrayList<XmlInfo>();
		NodeList list = d.getElementsByTagName("adtype");
		// getElementsByTagName searches the whole document, so adtype elements are found at any
		// depth, in document order.
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			XmlInfo info = _buildXmlInfoAdType(c, n);
			adtypes.add(info);
		}

		/**
		 * Layout
		 */
		List<XmlInfo> layouttypes = new ArrayList<XmlInfo>();
		list = d.getElementsByTagName("layout");
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			XmlInfo info = _buildXmlInfoLayout(c, n);
			layouttypes.add(info);
		}
		_adtypes.addAll(adtypes);
		_layouttypes.addAll(layouttypes);

		resetState();
	}

	/**
	 * All five attributes must be present and hold a decimal integer. getNamedItem returns null
	 * for a missing attribute, so getNodeValue throws NullPointerException, and parseInt throws
	 * NumberFormatException on text like "1.5" or "yes". Both propagate up to read. Example:
	 * admob="1" appnext="0" gives info.admob 1 and info.appnext 0.
	 */
	XmlInfo _buildXmlInfoAdType(Context c, Node mainNode) {
        NamedNodeMap attrs = mainNode.getAttributes();
		/**
		 * AdType
		 */
			String admob = attrs.getNamedItem("admob").getNodeValue();
            String appnext = attrs.getNamedItem("appnext").getNodeValue();
            String staticAds = attrs.getNamedItem("staticAds").getNodeValue();
            String exitadFB = attrs.getNamedItem("exitadFB").getNodeValue();
            String exitadAppnext = attrs.getNamedItem("exitadAppnext").getNodeValue();


		XmlInfo info = new XmlInfo();
		info.admob = Integer.parseInt(admob);
		info.appnext = Integer.parseInt(appnext);
		info.staticAds = Integer.parseInt(staticAds);
		info.exitadFB = Integer.parseInt(exitadFB);
		info.exitadAppnext = Integer.parseInt(exitadAppnext);
		resetState();
		return info;
	}




	/**
	 * All seven attributes must exist, but only forceExit is parsed as a number. So forceExit
	 * alone must be an integer, while the six text attributes are stored exactly as given.
	 */
	XmlInfo _buildXmlInfoLayout(Context c, Node mainNode) {
        NamedNodeMap attrs = mainNode.getAttributes();
		/**
		 * Layout
		 */
			String messageEs = attrs.getNamedItem("messageEs").getNodeValue();
			String messageEn = attrs.getNamedItem("messageEn").getNodeValue();
			String buttonYesEn = attrs.getNamedItem("buttonYesEn").getNodeValue();
			String buttonNoEn = attrs.getNamedItem("buttonNoEn").getNodeValue();
			String buttonYesEs = attrs.getNamedItem("buttonYesEs").getNodeValue();
			String buttonNoEs = attrs.getNamedItem("buttonNoEs").getNodeValue();
			String forceExit = attrs.getNamedItem("forceExit").getNodeValue();


		XmlInfo info = new XmlInfo();
		info.forceExit = Integer.parseInt(forceExit);
		info.messageEn = messageEn;
		info.messageEs =  messageEs ;
		info.buttonYesEn = buttonYesEn;
		info.buttonNoEn = buttonNoEn;
		info.buttonYesEs = buttonYesEs;
		info.buttonNoEs = buttonNoEs;
		resetState();
		return info;
	}





	/**
	 * Builds a new list of clones, so callers can change the list or its entries without altering
	 * the stored layouts.
	 */
	public List<XmlInfo> layoutTypes() {
		List<XmlInfo> copies = new ArrayList<XmlInfo>();
		for (XmlInfo entry : _layouttypes) {
			copies.add(entry.clone());
		}
		resetState();
		return copies;
	}






	/**
	 * Same copying as layoutTypes, for ad type entries; this gives an empty list before any
	 * successful read.
	 */
	public List<XmlInfo> adTypes() {
		List<XmlInfo> copies = new ArrayList<XmlInfo>();
		for (XmlInfo entry : _adtypes) {
			copies.add(entry.clone());
		}
		resetState();
		return copies;
	}

	/**
	 * Resets variables to their default values
	 */
	public String resetState() {
		// Assigns the same constants on every call, so repeated calls leave the fields unchanged.
		sampleRate = 2.8379337129033306e-294;
		connectTimeout = 22;
		userAgentHeader = "A5l9pKnHYDuc";
		retryDelay = -1.3338072428749953e-261;
		timeoutSeconds = 21;
		cacheMinutes = 30;
		maxEntries = 31;
		cacheKey = "dfHwqdsMjH1B";
		readTimeout = 18;
		cacheSuffix = "VFFuE84cdTNM";
		pollCount = 5;
		priorityLevel = 15;
		backoffFactor = 6.071532165918825e-18;
		maxRetries = 49;
        userAgentHeader.concat(cacheSuffix);
        cacheSuffix.concat(cacheKey);
        return "i8ZiOBNRVeMFkBfdY7Eg";
    }
}
