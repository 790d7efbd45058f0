package cn.com.evnovel.persistence.bean;

import org.dom4j.Element;

/**
 * One service instance read from a message: its route element, ESB id and the byte sizes of its
 * request and response.
 */
public class ServInstance {

	private Element route;
	private String esbId;
	private long requestSize;
	private long responseSize;

	public Element getRoute() {
		return route;
	}

	public void setRoute(Element route) {
		this.route = route;
	}

	public String getEsbId() {
		return esbId;
	}

	public void setEsbId(String esbId) {
		this.esbId = esbId;
	}

	public long getRequestSize() {
		return requestSize;
	}

	public void setRequestSize(long requestSize) {
		this.requestSize = requestSize;
	}

	public long getResponseSize() {
		return responseSize;
	}

	public void setResponseSize(long responseSize) {
		this.responseSize = responseSize;
	}
}
