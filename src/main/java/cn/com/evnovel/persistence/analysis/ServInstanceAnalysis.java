/*
 * Parses an XML message and builds a ServInstance from it. It reads the summary node found by an
 * XPath from MsgStore.p, the esbId text under that node, and the byte sizes of the root's Request
 * and Response children. Any failure, such as a missing route or esbId node, is logged and
 * rethrown unchecked.
 */
package cn.com.evnovel.persistence.analysis;

import cn.com.evnovel.persistence.bean.ServInstance;
import cn.com.evnovel.tsaip.esb.plugin.pkg.MsgStore;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * XML消息分析
 *
 */
public class ServInstanceAnalysis {

	private static Logger logger = Logger.getLogger(ServInstanceAnalysis.class);

	/**
	 * 生成ServInstance对象
	 */
	public ServInstance parseServInstance(String xml) {
		logger.info("\u5206\u6790xml\u5f00\u59cb,\u6d88\u606f");

	
		ServInstance si = null;
		Element msgE = null;
		try {

			SAXReader reader = new SAXReader();
			// 禁止DOCTYPE，防止外部实体注入
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new StringReader(xml));
			msgE = document.getRootElement();

			// selectSingleNode returns null when the path matches nothing, so the next line then
			// throws a NullPointerException, which becomes the RuntimeException below.
			Element route = (Element) document.selectSingleNode(MsgStore.p.getProperty("summaryPath"));
			String esbId = route.element(MsgStore.p.getProperty("esbId")).getTextTrim();

			si = new ServInstance();
			si.setRoute(route);
			si.setEsbId(esbId);

			// The size is the byte count of the serialized child element in the platform default
			// charset. When the element is absent, the setter is never called.
			if (msgE.element("Request") != null)
				si.setRequestSize(msgE.element("Request").asXML().getBytes().length);
			if (msgE.element("Response") != null)
				si.setResponseSize(msgE.element("Response").asXML().getBytes().length);
		} catch (Exception e) {
			// Every exception, including parse, XPath and null lookups, ends up as the same
			// RuntimeException, without the original cause attached.
			logger.error("\u670d\u52a1\u5b9e\u4f8b\u6570\u636e\u5206\u6790\u5f02\u5e38");
			throw new RuntimeException("\u6301\u4e45\u5316\u683c\u5f0f\u4e0d\u5bf9\uff0c\u4f8b\u5982Route\u8282\u70b9\u7f3a\u5c11\u6216\u662fesbId\u8282\u70b9\u7f3a\u5c11");
		}
		logger.info("\u5206\u6790xml\u7ed3\u675f");
		return si;
	}
}
