/*
 * Builds the home-page carousel markup: a container holding an inline script, a Dojo auto-rotating
 * div with three link slides, and a six-link control menu. The menu links never touch the rotator
 * directly; each one publishes a command on the 'carousel/rotator/control' topic. The first link
 * does this through the fncTogglePlayPause helper that the inline script defines.
 */
package com.oblatro.portal.common.portlets.home;

import com.oblatro.portal.common.portlets.GTPRootPortlet;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

public class CarouselPortlet extends GTPRootPortlet
{
   @Override
   public ConcreteElement getContent (final RunData data)
   {
      // Root element
      final Div carouselContainer = new Div ("");
      carouselContainer.setID ("carousel-container");
      carouselContainer.setClass ("widgetContainer");

      // Include Javascript content
      final Script includeJS = new Script ();
      // These calls load the AutoRotator widget, its controller and the fade and slide
      // transitions; the rotator div below names dojox.widget.rotator.crossFade as its transition.
      includeJS.addElement ("dojo.require('dojox.widget.AutoRotator');" +
                            "dojo.require('dojox.widget.rotator.Controller');" +
                            "dojo.require('dojox.widget.rotator.Fade');" +
                            "dojo.require('dojox.widget.rotator.Slide');");
      // Play/pause state lives only in the link's CSS classes. A link without 'carousel-menu-play'
      // publishes 'pause', and every click swaps the play and pause classes. Example: the link
      // starts as carousel-menu-pause, so the first click publishes pause and leaves it as
      // carousel-menu-play, and the second click publishes play.
      includeJS.addElement ("var fncTogglePlayPause = function(" +
                            "item) { " +
                            "if (dojo.hasClass(item, 'carousel-menu-play')) { " +
                            "dojo.publish('carousel/rotator/control', ['play']); } " +
                            "else { " +
                            "dojo.publish('carousel/rotator/control', ['pause']); } " +
                            "dojo.query(item).toggleClass('carousel-menu-play')" +
                            ".toggleClass('carousel-menu-pause'); } ");

      // Carousel content
      final Div carousel = new Div ("");
      // The topic strings published by the menu begin with this ID, 'carousel', so renaming it
      // means renaming every 'carousel/rotator/control' string as well.
      carousel.setID ("carousel");
      // dojoType lets Dojo's parser turn this div into an AutoRotator; transition, duration and
      // suspendOnHover reach it as string attributes.
      carousel.addAttribute ("dojoType", "dojox.widget.AutoRotator");
      carousel.addAttribute ("transition", "dojox.widget.rotator.crossFade");
      carousel.addAttribute ("duration", "2500");
      carousel.addAttribute ("suspendOnHover", "false");

      // First Carousel item
      final A item1 = new A ();
      item1.setClass ("carousel-item carousel-item-1");

      // Second Carousel item
      final A item2 = new A ();
      item2.setClass ("carousel-item carousel-item-2");
      item2.setHref ("/portal/screen/ForeignExchangeScreen");

      // Third Carousel item
      final A item3 = new A ();
      item3.setClass ("carousel-item carousel-item-3");
      item3.setHref ("/portal/screen/TermDespositScreen");
      // The order of adding fixes each slide's index: item1 is 0, item2 is 1 and item3 is 2,
      // matching the 'go' arguments of the three index menu links.
      carousel.addElement (item1).addElement (item2).addElement (item3);

      // Carousel Menu
      final UL menu = new UL ();
      menu.setID ("carousel-menu");

      // Play/Pause Menu item
      final A menu_link1 = new A ();
      // The initial pause class must agree with the rotator playing on load; if it started as
      // carousel-menu-play, the first click would publish play instead.
      menu_link1.setClass ("carousel-menu-item carousel-menu-pause");
      menu_link1.addAttribute ("onclick", "fncTogglePlayPause(this);");

      // Prev Menu item
      final A menu_link2 = new A ();
      menu_link2.setClass ("carousel-menu-item carousel-menu-prev");
      menu_link2.addAttribute ("onclick",
                               "dojo.publish('carousel/rotator/control', ['prev']);");

      // Index 1 Menu item
      final A menu_link3 = new A ();
      menu_link3.setClass ("carousel-menu-item carousel-menu-index");
      // Indices are zero-based, so ['go', 0] shows the first slide.
      menu_link3.addAttribute ("onclick", "dojo.publish('carousel/rotator/control', ['go', 0]);");

      // Index 2 Menu item
      final A menu_link4 = new A ();
      menu_link4.setClass ("carousel-menu-item carousel-menu-index");
      menu_link4.addAttribute ("onclick", "dojo.publish('carousel/rotator/control', ['go', 1]);");

      // Index 3 Menu item
      final A menu_link5 = new A ();
      menu_link5.setClass ("carousel-menu-item carousel-menu-index");
      menu_link5.addAttribute ("onclick", "dojo.publish('carousel/rotator/control', ['go', 2]);");

      // Next Menu item
      final A menu_link6 = new A ();
      menu_link6.setClass ("carousel-menu-item carousel-menu-next");
      menu_link6.addAttribute ("onclick", "dojo.publish('carousel/rotator/control', ['next']);");
      menu.addElement (new LI ().addElement (menu_link1))
         .addElement (new LI ().addElement (menu_link2))
         .addElement (new LI ().addElement (menu_link3))
         .addElement (new LI ().addElement (menu_link4))
         .addElement (new LI ().addElement (menu_link5))
         .addElement (new LI ().addElement (menu_link6));
      // The script is appended ahead of the rotator and the menu, so its dojo.require calls appear
      // in the page before the markup that uses the widgets.
      carouselContainer.addElement (includeJS).addElement (carousel).addElement (menu);

      return carouselContainer;
   }
}
