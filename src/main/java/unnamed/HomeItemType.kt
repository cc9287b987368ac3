/*
 * Declares no members of its own and only extends KotlinTypeMarker from the kotlin-reflect
 * internals.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker

interface HomeItemType: KotlinTypeMarker
