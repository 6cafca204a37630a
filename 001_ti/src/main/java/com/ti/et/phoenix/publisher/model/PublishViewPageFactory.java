package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

/**
 * Responsible for creating a PublishViewPage.
 * A singleton factory.
 */
public class PublishViewPageFactory {
	
	/**
	 * Created eagerly when the class loads; the constructor is protected so subclasses can still
	 * extend it.
	 */
	private static PublishViewPageFactory instance = new
	PublishViewPageFactory();
	
	protected PublishViewPageFactory() {

	}
	
	/**
	 * Create a new PublishViewPage.
	 * @return the new page
	 */
	public PublishViewPage createReportPage(int pageNumber, PagePanel pagePanel)
	{
		return new PublishViewPage(pageNumber, pagePanel);
	}
	
	/**
	 * @return The singleton of PublishViewPageFactory
	 */
	public static PublishViewPageFactory getInstance() {
		return instance;
	}

}
