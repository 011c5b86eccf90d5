/*
 * Builds the Dojo menu bar markup for a portal page by walking a MainMenu tree as a visitor and
 * producing ECS widget elements. visit(MainMenu) pushes a MenuBar for the first menu it sees, and
 * a Menu for each later one, onto a stack, lets every entry visit, then pops the finished widget.
 * visit(MainMenuEntry) filters the entry, turns it into a menu item or popup, and walks any
 * referenced submenu fetched from MainMenuFactory. Rundata and language must be set before the
 * first visit, and getECS is read after the outermost visit returns.
 */
package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.widgets.dijit.Menu;
import com.oblatro.portal.common.widgets.dijit.MenuBar;
import com.oblatro.portal.common.widgets.dijit.MenuItem;
import com.oblatro.portal.common.widgets.dijit.MenuSeparator;
import com.oblatro.portal.common.widgets.dijit.PopupMenuBarItem;
import com.oblatro.portal.common.widgets.dijit.PopupMenuItem;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.Span;
import org.apache.ecs.vxml.Script;
import org.apache.turbine.util.RunData;

/**
 * Return menu's containers with using dojo MenuBarItem's.
 */
public class MainMenuDojoVisitor implements MainMenuVisitor {

    /**
     * Supplies the current screen, the user and the user's ACL; must be set before any visit.
     */
    private RunData rundata;

    /**
     * Language for every localized title, description and help text.
     */
    private String language;

    /**
     * Result container, built only when the outermost pass ends with a non-empty bar; until then
     * it is null.
     */
    private ElementContainer ecs;

    /**
     * Open widgets, outermost at the bottom; peek() is the widget that entries are currently added
     * to.
     */
    private final Stack<Div> list = new Stack<Div>();

    /**
     * Widget being built; after a nested pass it holds the popped submenu so the entry visit can
     * attach it.
     */
    private Div menu;

    /**
     * Set from 0 to 1 on the first menu visit and never reset, so one instance builds one menu
     * bar; a later root visit would produce a plain Menu.
     */
    private int stepIndicator = 0;

    /**
     * Entries of the root menu; membership marks an entry as a top-level bar item, and since
     * MainMenuEntry does not override equals, lookups match by identity.
     */
    private final ArrayList<MainMenuEntry> popupMenuBarEntries =
        new ArrayList<MainMenuEntry>();
    
    /**
     * Screen taken from rundata on the first visit, compared with each entry's resolved screen for
     * highlighting.
     */
    private String currentScreen;
    
    /**
     * Title of the latest top-level entry; a top-level popup sets it before its submenu is walked,
     * so nested screen entries point at their top-level ancestor.
     */
    private String idPrefix;
    
    /**
     * Highlight script; each screen entry matching the current screen replaces it, so the last
     * match wins.
     */
    private Script script;
    
    /**
     * Type value marking entries whose parameters are filtered against an allowed list.
     */
    private static final String STATIC = "static";

    /**
     * @param menuBar menu bar receiving the hidden navigation help text
     */
    private void addAccessibilityNavText(Div menuBar) {
    	// Only when accessibility links are enabled; otherwise the bar gets no help text.
    	if (DefaultResourceProvider.ACCESSIBILITY_LINKS_ENABLED) {
    	    final String menuNavHelpText = Localization.getGTPString(language,
    	          "MAIN_MENU_NAV_HIDDEN_TEXT");
    	    final Input hiddenHelpTextFld = new Input();
    	    hiddenHelpTextFld.addAttribute("type", "hidden");
    	    hiddenHelpTextFld
    	          .addAttribute("value", menuNavHelpText);
    	     menuBar.addElement(hiddenHelpTextFld);
       }
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#getECS()
     */
    public ElementContainer getECS() {
        return ecs;
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#getLanguage()
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#getRundata()
     */
    public RunData getRundata() {
        return rundata;
    }

    /**
     * @see
     *      com.oblatro.portal.common.binder.MainMenuVisitor#setLanguage(java.lang.String)
     */
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * @see
     *      com.oblatro.portal.common.binder.MainMenuVisitor#setRundata(org.apache.turbine.util.RunData)
     */
    public void setRundata(final RunData rundata) {
        this.rundata = rundata;
    }

    /**
     * @see
     *      com.oblatro.portal.common.binder.MainMenuVisitor#visit(com.oblatro.portal.common.binder.MainMenu)
     */
    @Override
    public void visit(final MainMenu mainMenu) {
        // The root pass records the screen and the root entries before walking, so membership
        // checks during the walk already work; every later pass is a submenu reached through an
        // entry's ref.
        if (this.stepIndicator == 0)
        {
          this.currentScreen = this.rundata.getScreen();
          this.menu = new MenuBar();
          addAccessibilityNavText(menu);
          this.list.add(this.menu);
          this.stepIndicator = 1;
          Iterator<MainMenuEntry> ite = mainMenu.entries();
          while (ite.hasNext())
          {
              MainMenuEntry entry = ite.next();
              popupMenuBarEntries.add(entry);
          }
        }
        else {
         this.menu = new Menu();
         this.list.add(this.menu);
        }

        final Iterator<MainMenuEntry> ite = mainMenu.entries();
        while (ite.hasNext())
        {
            final MainMenuEntry entry = ite.next();
            // Entries flagged for the modern UX are skipped here
            if (entry.getModernUx() == null || !entry.getModernUx())
            {
                entry.accept(this);
            }
        }

        // Pops the widget pushed above; this.menu now holds it for the calling entry visit while
        // peek() is again the parent.
        this.menu = this.list.pop();

        // Only the outermost pass empties the stack; an empty bar leaves ecs as it was.
        if (this.list.isEmpty() && (!this.menu.isEmpty())) {
            this.ecs = new ElementContainer();
            final Div widgetContainer = new Div();
            widgetContainer.setClass("widgetContainer inlineBlock mainMenuContainer");
            widgetContainer.addElement(this.menu);
            // Present only when some screen entry matched the current screen.
            if (this.script != null)
            {
              widgetContainer.addElement(this.script);
            }
            this.ecs.addElement(widgetContainer);
        }
    }

    /**
     * @see
     *      com.oblatro.portal.common.binder.MainMenuVisitor#visit(com.oblatro.portal.common.binder.MainMenuEntry)
     */
    // CHECKSTYLE:OFF
    @Override
    public void visit(final MainMenuEntry entry) {
      // The product code is the title's last two characters: a title ending in "BG" or "BR" is
      // hidden when Swift 2019 is enabled, one ending in "IU" or "RU" when it is disabled; entries
      // lacking a screen or title are never hidden by this rule.
      String productCode = "";
      Boolean isGuaranteeListedwithSwift2021 = false;
      Boolean isUndertakingListedwithSwift2018 = false;
      if(entry.getScreen() != null && entry.getTitle() != null){
        productCode = entry.getTitle().substring(entry.getTitle().length()-2);
        isGuaranteeListedwithSwift2021 = DefaultResourceProvider.isSwift2019Enabled() &&
                                ("BG".equals(productCode) || "BR".equals(productCode));
        isUndertakingListedwithSwift2018 = !DefaultResourceProvider.isSwift2019Enabled() &&
                                ("IU".equals(productCode) || "RU".equals(productCode));
      }
      if (!isGuaranteeListedwithSwift2021 && !isUndertakingListedwithSwift2018){
       final GTPUser user = (GTPUser) this.rundata.getUser();
       // Entries without a permission, or whose permission the ACL does not grant for the user's
       // entities, produce nothing, and their ref submenus are not walked.
       if ((entry.getPermission() != null)
           && GTPSecurityCheck
               .hasPermission(((GTPRunData) this.rundata).getUserAcl(),
                   entry.getPermission(), user.getEntities()))
       {

           Div currentPopupItem = null;
           ConcreteElement descriptionElt = null;
  
           if (entry.getDescription() != null)
           {
               descriptionElt = new Div(Localization.getGTPString(
                   this.language, entry.getDescription()));
           }
           else
           {
               descriptionElt = new Div(entry.getTitle());
           }
           descriptionElt.setClass("description");
  
  
           final RequestParametersSet params =
               new RequestParametersSet();
           // Static entries pass only names in ALLOWED_DOJO_MENU_PARAMS to the link; any other
           // type passes every parameter unchanged, href and onclick included.
           if (entry.hasParameters())
           {
             if (entry.getType() != null && entry.getType().equals(STATIC))
             {
               Iterator<String> ite = entry.parameterKeys();
               while (ite.hasNext())
               {
                 String name = ite.next();
                 List<String> paramsList = DefaultResourceProvider.ALLOWED_DOJO_MENU_PARAMS;
                 if (paramsList.contains(name)){
                     params.add(new RequestParameter(name, entry
                             .getParameter(name)));
                 }
               }
             }
             else
             {
               Iterator<String> ite = entry.parameterKeys();
               while (ite.hasNext())
               {
                 String name = ite.next();
                 params.add(new RequestParameter(name, entry.getParameter(name)));
               }
             }
           }
  
  
    
           ElementContainer element1 = null;
           // The kind is chosen in order screen, href, onclick, then title-only popup; an entry
           // with both screen and href becomes a screen link.
           if (entry.getScreen() != null)
           {
               // A top-level screen entry becomes its own highlight target.
               if (popupMenuBarEntries.contains(entry))
               {
                 this.idPrefix = entry.getTitle();
               }
               // The script adds menuBarHighlight to the element whose id is idPrefix; for
               // example, a nested entry whose screen resolves to the current screen highlights
               // the top-level popup whose title was last stored.
               if (TechnicalResourceProvider.getTechnicalResource(
                   entry.getScreen()).equals(this.currentScreen))
               {
                 this.script = new Script();
                 this.script.addElement(
                     new StringBuilder("dojo.addClass('")
                     .append(this.idPrefix)
                     .append("','menuBarHighlight');")
                     .toString());
               }
               
               final A anchor =
                   AnchorBuilder.newGETAnchor(Localization.getGTPString(
                       this.language, entry.getTitle()),
                       TechnicalResourceProvider.getTechnicalResource(entry
                           .getScreen()), params);
     
               final MenuItem menuItem = new MenuItem();
               if (popupMenuBarEntries.contains(entry))
               {
                 menuItem.setID(this.idPrefix);
               }
               // Clicking anywhere on the item navigates to the anchor's GET URL, not only on the
               // link text.
               menuItem.setOnClick(new StringBuilder("document.location.href='")
                   .append(anchor.getAttribute("href")).append("';").toString()
               );
     
               menuItem.addElement(anchor);
                            
               // Exactly one of KTP_SCREEN and LIQUIDITY_SCREEN is shown, chosen by
               // LIQUIDITY_BACK_OFFICE_KTP; the other leaves element1 null so nothing is added.
               if (entry.getScreen().equals("KTP_SCREEN") || entry.getScreen().equals("LIQUIDITY_SCREEN")) {
                    if ((entry.getScreen().equals("KTP_SCREEN") && DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP) || 
                           (entry.getScreen().equals("LIQUIDITY_SCREEN") && !DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP)) 
                    {                
                         element1 =
                             new ElementContainer().addElement(menuItem).addElement(
                                                  new MenuSeparator());
                                                  }
                              }
                          
                                 else {
                              element1 =
                                      new ElementContainer().addElement(menuItem).addElement(
                                           new MenuSeparator());                                                                               
                          }
           }
           else if (entry.getHref() != null)
           {
               final A anchor =
                   new A(entry.getHref(), Localization.getGTPString(
                       this.language, entry.getTitle()));
               final MenuItem menuItem = new MenuItem();
               menuItem.addElement(anchor);
               menuItem.setOnClick(new StringBuilder("document.location.href='")
                   .append(entry.getHref()).append("';").toString());
               element1 =
                               new ElementContainer().addElement(menuItem).addElement(
                                       new MenuSeparator());
           }
           else if (entry.getOnclick() != null)
           {
               final MenuItem menuItem = new MenuItem();
               menuItem.addElement(new Span(Localization.getGTPString(
                   this.language, entry.getTitle())));
   
               // The onclick parameter is used verbatim as the item's script.
               menuItem.setOnClick(entry.getOnclick());
               element1 =
                               new ElementContainer().addElement(menuItem).addElement(
                                       new MenuSeparator());
           } 
           else if (entry.getTitle() != null)
           {              
              // Top-level title entries become bar popups with the title as id, preceded by a "|"
              // span; nested ones become popup menu items followed by a separator.
              if(popupMenuBarEntries.contains(entry))
              {
                currentPopupItem = new PopupMenuBarItem();
                this.idPrefix = entry.getTitle();
                currentPopupItem.setID(this.idPrefix);
               
              }
              else {
                currentPopupItem = new PopupMenuItem();
              }
              ElementContainer elementContainer = new ElementContainer();
              if(popupMenuBarEntries.contains(entry))
              {
                elementContainer.addElement(
                    new Span("|").setClass("menuBarSeperator"));
              }
              elementContainer.addElement(
                    currentPopupItem.addElement(new Span().addElement(
                       Localization.getGTPString(
                       this.language, entry.getTitle())
                   ))
                 );
              if(!popupMenuBarEntries.contains(entry))
              {
                elementContainer.addElement(new MenuSeparator());
              }
              element1 = elementContainer;
           }
  
  
           // A ref entry is added only after its submenu is walked, and only if it produced a
           // popup item and the submenu is non-empty; a screen, href or onclick entry with a ref,
           // or an empty or unknown submenu, is dropped.
           if (entry.getRef() != null)
           {
               final MainMenu submenu = MainMenuFactory.getInstance()
                   .getMainMenu(entry.getRef());
               if (submenu != null)
               {
                   // When this leads back into visit(MainMenu), that pass pushes and pops its own
                   // Menu, so afterwards this.menu is the submenu and peek() is this entry's
                   // parent.
                   submenu.accept(this);
               }
               if ((submenu != null) && (currentPopupItem != null) && (this.menu != null)
                   && (!this.menu.isEmpty()))
               {
                   // The popup's container goes into the parent first, then the submenu is nested
                   // inside the popup item held by that container.
                   this.list.peek().addElement(element1);
                   currentPopupItem.addElement(this.menu);
               }
           }
           else
           {
               // element1 is null here only for the hidden one of the KTP and liquidity screens.
               if (element1 != null)
               {
                   this.list.peek().addElement(element1);
               }
           }
       }
      }
    }
  
 }
