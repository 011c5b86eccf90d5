package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;

/**
 * Return the menu as plain HTML lists: each menu is a UL, each entry a LI holding its link, and a
 * submenu is a UL nested in the LI of the entry that references it.
 */
public class MainMenuECSVisitor implements MainMenuVisitor {

    private static final String STATIC = "static";

    /** A menu being rendered and the number of entries it received. */
    private static final class Level {
        private final UL list = new UL();
        private int size = 0;
    }

    private RunData rundata;

    private String language;

    private ElementContainer ecs;

    private final Stack<Level> levels = new Stack<Level>();

    /** The menu rendered last, read by visit(MainMenuEntry) after a submenu visit. */
    private Level menu;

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
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#setLanguage(java.lang.String)
     */
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#setRundata(org.apache.turbine.util.RunData)
     */
    public void setRundata(final RunData rundata) {
        this.rundata = rundata;
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#visit(com.oblatro.portal.common.binder.MainMenu)
     */
    @Override
    public void visit(final MainMenu mainMenu) {
        final Level level = new Level();
        level.list.setClass(this.levels.isEmpty() ? "menu" : "submenu");
        this.levels.push(level);

        final Iterator<MainMenuEntry> ite = mainMenu.entries();
        while (ite.hasNext()) {
            final MainMenuEntry entry = ite.next();
            // Entries flagged for the modern UX are not rendered here
            if (entry.getModernUx() == null || !entry.getModernUx()) {
                entry.accept(this);
            }
        }

        this.menu = this.levels.pop();

        // Only the root menu builds the result; an empty root menu leaves it as it was.
        if (this.levels.isEmpty() && this.menu.size > 0) {
            this.ecs = new ElementContainer();
            final Div container = new Div();
            container.setClass("mainMenuContainer");
            container.addElement(this.menu.list);
            this.ecs.addElement(container);
        }
    }

    /**
     * @see com.oblatro.portal.common.binder.MainMenuVisitor#visit(com.oblatro.portal.common.binder.MainMenuEntry)
     */
    @Override
    public void visit(final MainMenuEntry entry) {
        if (isHiddenBySwiftVersion(entry)) {
            return;
        }
        final GTPUser user = (GTPUser) this.rundata.getUser();
        // An entry with no permission is never rendered, and neither is any submenu it references.
        if (entry.getPermission() == null
            || !GTPSecurityCheck.hasPermission(((GTPRunData) this.rundata).getUserAcl(),
                entry.getPermission(), user.getEntities())) {
            return;
        }

        final String title = entry.getTitle() == null ? "" : Localization.getGTPString(this.language,
            entry.getTitle());
        final LI item = new LI();

        // Rendering is chosen in this order: screen, href, onclick, then a title-only item.
        if (entry.getScreen() != null) {
            item.addElement(AnchorBuilder.newGETAnchor(title,
                TechnicalResourceProvider.getTechnicalResource(entry.getScreen()), buildParameters(entry)));
        }
        else if (entry.getHref() != null) {
            item.addElement(new A(entry.getHref(), title));
        }
        else if (entry.getOnclick() != null) {
            final A anchor = new A("#", title);
            anchor.setOnClick(entry.getOnclick());
            item.addElement(anchor);
        }
        else {
            item.addElement(new Span(title).setClass("menuTitle"));
        }
        if (entry.getDescription() != null) {
            item.setTitle(Localization.getGTPString(this.language, entry.getDescription()));
        }

        if (entry.getRef() != null) {
            final MainMenu submenu = MainMenuFactory.getInstance().getMainMenu(entry.getRef());
            if (submenu != null) {
                submenu.accept(this);
            }
            // An item leading to a submenu is shown only if the submenu rendered something.
            if (submenu == null || this.menu == null || this.menu.size == 0) {
                return;
            }
            item.addElement(this.menu.list);
        }
        final Level current = this.levels.peek();
        current.list.addElement(item);
        current.size++;
    }

    /**
     * Guarantee entries (BG, BR) are hidden when SWIFT 2019 is enabled, and undertaking entries
     * (IU, RU) when it is not. The product code is the end of the title of screen entries.
     */
    private static boolean isHiddenBySwiftVersion(final MainMenuEntry entry) {
        if (entry.getScreen() == null || entry.getTitle() == null || entry.getTitle().length() < 2) {
            return false;
        }
        final String productCode = entry.getTitle().substring(entry.getTitle().length() - 2);
        if (DefaultResourceProvider.isSwift2019Enabled()) {
            return "BG".equals(productCode) || "BR".equals(productCode);
        }
        return "IU".equals(productCode) || "RU".equals(productCode);
    }

    /**
     * The request parameters of an entry; for type "static" only the allowed ones are kept.
     */
    private static RequestParametersSet buildParameters(final MainMenuEntry entry) {
        final RequestParametersSet params = new RequestParametersSet();
        final boolean isStatic = STATIC.equals(entry.getType());
        final List<String> allowed = DefaultResourceProvider.ALLOWED_DOJO_MENU_PARAMS;
        final Iterator<String> ite = entry.parameterKeys();
        while (ite.hasNext()) {
            final String name = ite.next();
            if (!isStatic || allowed.contains(name)) {
                params.add(new RequestParameter(name, entry.getParameter(name)));
            }
        }
        return params;
    }
}
