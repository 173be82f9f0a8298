package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.cell.client.ButtonCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.mimedex.se.iac.gwt.framework.client.resources.ClientResources;

/**
 * Class representing a button with image in cell 
 * 
 */
public class ButtonImageCell extends ButtonCell {

    // Internal template used to configure the appearance of the cell
    // {1} becomes style, {2} becomes image
    interface Template extends SafeHtmlTemplates {

        /**
         * Internal template used to configure the appearance of the cell
         * 
         * @param text
         * @param extraStyle
         * @param image
         * @return safe html.
         */
        @Template("<div><p style=\"display:inline;vertical-align:middle;padding-right: 5px;\">{0}</p>" + "<div style=\"{1}\">{2}</div></div>")
        SafeHtml cellTextAndStyleAndImage(String text, SafeStyles extraStyle, SafeHtml image);
    }

    // Static instance of the template to avoid recreating it for each cell
    private static Template template;

    // the default help icon
    private static final ImageResource HELP = ClientResources.INSTANCE.help16x16();

    // the text displayed by the button
    private final String text;

    // the tooltip text
    private final String title;

    /**
     * Constructor
     * 
     * @param text
     * @param title
     */
    public ButtonImageCell(final String text, final String title) {

        // The shared template is created once using GWT.create
        if (template == null) {
            // GWT.create builds the template implementation, and one shared instance serves every
            // cell. Constructing this cell elsewhere still reuses the first one.
            template = GWT.create(Template.class);
        }

        this.text = text;
        this.title = title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(final Context context, final String value, final SafeHtmlBuilder sb) {
        // nothing is rendered for a null value
        if (value == null) {
            // A null value renders nothing at all, so the cell stays empty rather than showing the
            // button text and icon.
            return;
        }

        // render table content
        final SafeStyles imgStyle = SafeStylesUtils.fromTrustedString(
                "display:inline;cursor:hand;cursor:pointer;");

        // add td contents (button)
        final SafeHtml rendered = template.cellTextAndStyleAndImage(text, imgStyle, SafeHtmlUtils.fromTrustedString(this.makeImage(HELP)
                .getElement().getString()));

        // The value passed in is never rendered. The cell always shows the text given to the
        // constructor, followed by the help icon.
        sb.append(rendered);
    }

    /**
     * Create image
     * 
     * @param imageResource
     * @return image
     */
    private Image makeImage(final ImageResource imageResource) {

        // The prototype turns the image resource into a ready-to-use Image. The icon's title is
        // set from this cell's tooltip text.
        final AbstractImagePrototype prototype = AbstractImagePrototype.create(imageResource);
        final Image image = prototype.createImage();
        // Middle alignment keeps the icon level with the inline text paragraph the template puts
        // beside it.
        image.getElement().getStyle().setVerticalAlign(Style.VerticalAlign.MIDDLE);
        // The title becomes the tooltip, and it ends up in the rendered HTML string.
        image.setTitle(this.title);

        @SuppressWarnings("unused")
        final SafeHtml safeHtml = prototype.getSafeHtml();

        return image;
    }

}
