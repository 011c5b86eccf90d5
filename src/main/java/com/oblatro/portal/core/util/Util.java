package com.oblatro.portal.core.util;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;

import org.apache.ecs.html.Link;

/**
 * Page building helpers.
 *
 */
public class Util
{
	private Util()
	{
	}

	/**
	 * Builds the link element that includes a style sheet in a page.
	 *
	 * @param cssAlias the URL alias of the style sheet
	 * @return a &lt;link rel="stylesheet" type="text/css"&gt; element pointing to the style sheet
	 */
	public static Link getCSS( String cssAlias )
	{
		Link css = new Link();
		css.setRel( "stylesheet" );
		css.setType( "text/css" );
		css.setHref( URLAliasesResourceProvider.getWebSource( cssAlias ) );
		return css;
	}
}
