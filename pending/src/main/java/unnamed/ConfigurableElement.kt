/*
 * Joins the year-selection, facet and scope contracts and adds a required options value.
 */
package unnamed

interface ConfigurableElement : YearSelection, ElementFacet, ElementScope {
    val options: ElementOptions
}
