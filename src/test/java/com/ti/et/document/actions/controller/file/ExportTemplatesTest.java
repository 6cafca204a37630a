/*
 * Fills the packaged iframe template and then the starter page template by position, the second
 * taking the first's output as one argument, and checks the resulting HTML. Both tests read the
 * templates from the class path, so they need the templates folder among the test's resources.
 */
package com.ti.et.document.actions.controller.file;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.utils.TemplateUtility;

import org.junit.Test;

/**
 * The web page export fills the iframe template into the starter page template, as
 * WebPageAction does; every placeholder of both is taken.
 */
public class ExportTemplatesTest {

	@Test
	public void webPageEmbedsThePlayerFrameOfTheDocument() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		String iframe = new TemplateUtility(loader.getResourceAsStream("templates/createiframe.html")).format(
				"http://localhost/createiframe.js", "http://localhost/player", "800", "600", "no", "0",
				"lesson.tnsp", "gray").toString();
		String html = new TemplateUtility(loader.getResourceAsStream("templates/starterpage.html")).format(
				"My lesson", "Above", iframe, "Below").toString();

		assertTrue(html.contains("<title>My lesson</title>"));
		assertTrue(html.contains("src=\"http://localhost/player?file=lesson.tnsp\""));
		assertTrue(html.indexOf("Above") < html.indexOf("<iframe") && html.indexOf("<iframe") < html.indexOf("Below"));
		// (?s) lets . cross line breaks, so any {digit} placeholder left anywhere in the page
		// fails the check; only single-digit placeholders are matched.
		assertFalse(html.matches("(?s).*\\{\\d\\}.*"));
	}

	@Test
	public void webPageKeepsThePricesOfItsText() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		// The third argument, the iframe, is left empty; the check is only that a dollar sign
		// followed by a digit in the text comes out literally and isn't taken as a reference.
		String html = new TemplateUtility(loader.getResourceAsStream("templates/starterpage.html")).format(
				"Shopping", "Apples cost $2 each.", "", "Below").toString();

		assertTrue(html.contains("<p>Apples cost $2 each.</p>"));
	}
}
