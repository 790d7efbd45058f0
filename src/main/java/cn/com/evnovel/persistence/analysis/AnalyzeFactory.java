/*
 * Creates a new SoapXMLAnalyzeImpl on each call, so every message gets its own parsing state.
 */
package cn.com.evnovel.persistence.analysis;

import cn.com.evnovel.persistence.analysis.impl.SoapXMLAnalyzeImpl;

public class AnalyzeFactory {
	
	public static IXMLAnalyze getSoapXMLAnalyzeImpl(){
		return new SoapXMLAnalyzeImpl();
	}

}
