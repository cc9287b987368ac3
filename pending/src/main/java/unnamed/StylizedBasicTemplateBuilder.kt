/*
 * Builds the collapsed and expanded custom notification views for a stylized basic rich-push
 * template and sets them on the notification builder held in metaData. Each build method first
 * checks that the template has enough default text and the needed collapsed or expanded part. It
 * then inflates a RemoteViews layout, chosen by whether decorated style is supported, and uses a
 * new TemplateHelper to apply layout style, header text, images, line limits, payload, buttons and
 * click intent. Both methods return true only once the view is set on the builder, and any
 * Throwable is logged and turned into false.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import noice.app.R

internal class StylizedBasicTemplateBuilder(
    private val context: Context,
    private val template: Template,
    private val metaData: NotificationMetaData,
    private val sdkInstance: SdkInstance
) {
    private val logTag = "RichPush_4.5.1_StylizedBasicTemplateBuilder"

    /**
     * Validates first, so a template that lacks minimum default text or a collapsed part returns
     * false before any view is inflated.
     */
    internal fun buildCollapsedStylizedBasic() : Boolean {
        try {
            sdkInstance.logger.log {
                "$logTag buildCollapsedStylizedBasic() : Will try to build collapsed stylised basic template"
            }

            if (!Evaluator(sdkInstance.logger).hasMinimumText(template.defaultText)) {
                sdkInstance.logger.log(1) {
                    "$logTag buildCollapsedStylizedBasic() : Does not have minimum text."
                }
                return false
            }

            if (template.collapsedTemplate == null) {
                return false
            }

            val remoteViews = createCollapsedViews()

            val templateHelper = TemplateHelper(sdkInstance)

            templateHelper.setLayoutStyle(template.collapsedTemplate!!.layoutStyle, remoteViews,
                R.id.collapsedRootView
            )

            templateHelper.setDefaultTextAndStyle(
                remoteViews,
                template.defaultText,
                RichPushUtils.getAppName(context),
                template.headerStyle
            )

            // With decorated style the helper fills the decorated views; otherwise it fills the
            // basic views, and only in that branch is a dismiss button added here for a persistent
            // notification.
            if (RichPushUtils.isDecoratedStyleSupported()) {
                templateHelper.setUpDecoratedViews(remoteViews, R.id.collapsedRootView, template, metaData)
            } else {
                templateHelper.setUpBasicViews(context, remoteViews, template, metaData)
                if (metaData.payload.addOnFeatures.isPersistent) {
                    templateHelper.addDismissButton(remoteViews, context, metaData)
                }
            }

            templateHelper.applyPayload(remoteViews, template, metaData.payload)

            templateHelper.setClickIntent(context, remoteViews, R.id.collapsedRootView, template, metaData)

            // The view goes on the builder only after every step above has succeeded, so an
            // exception earlier leaves the builder's content view untouched and the method returns
            // false.
            metaData.notificationBuilder.setCustomContentView(remoteViews)

            return true
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag buildCollapsedStylizedBasic() : "
            }
        }
        return false
    }

    /**
     * Checks run in the opposite order to the collapsed build: a missing expanded part returns
     * false before the text is evaluated.
     */
    internal fun buildExpandedStylizedBasic(): Boolean {
        try {
            if (template.expandedTemplate == null) {
                return false
            }

            if (!Evaluator(sdkInstance.logger).hasMinimumText(template.defaultText)) {
                sdkInstance.logger.log(1) {
                    "$logTag buildExpandedStylizedBasic() : Does not have minimum text."
                }
                return false
            }

            sdkInstance.logger.log { "$logTag buildExpandedStylizedBasic() : Will build stylized basic template." }

            sdkInstance.logger.log { "$logTag buildExpandedStylizedBasic() : Template: ${template.expandedTemplate}" }

            // The layout is inflated before the content check below, so it is thrown away when
            // that check fails.
            val remoteViews = createExpandedViews(
                template.expandedTemplate!!.actionButtons.isNotEmpty(),
                metaData.payload.addOnFeatures.isPersistent
            )

            // Rejects an expanded view with no cards and no action buttons unless decorated style
            // is supported and the notification is persistent; for example, a persistent
            // notification with nothing else returns false on a non-decorated device but goes on
            // on a decorated one.
            if (template.expandedTemplate!!.cards.isEmpty() &&
                template.expandedTemplate!!.actionButtons.isEmpty() &&
                !(RichPushUtils.isDecoratedStyleSupported() && metaData.payload.addOnFeatures.isPersistent)
            ) {
                return false
            }

            val templateHelper = TemplateHelper(sdkInstance)

            templateHelper.setLayoutStyle(
                template.expandedTemplate!!.layoutStyle, remoteViews,
                R.id.expandedRootView
            )

            templateHelper.setDefaultTextAndStyle(
                remoteViews,
                template.defaultText,
                RichPushUtils.getAppName(context),
                template.headerStyle
            )

            //process icon and image
            val isSingleImagePresent =
                if (template.expandedTemplate!!.cards.isNotEmpty()) {
                    // Whether addImage placed an image then decides the message line limit;
                    // without cards the image is hidden and counted as absent.
                    templateHelper.addImage(context, metaData, template, remoteViews)
                } else {
                    templateHelper.hideImage(remoteViews)
                    false
                }

            // Decorated devices set message line limits in setTextLines and others in
            // setSingleLineText, and each then sets up the matching header views.
            if (RichPushUtils.isDecoratedStyleSupported()) {
                setTextLines(
                    metaData.payload.addOnFeatures.isPersistent,
                    template,
                    remoteViews,
                    templateHelper,
                    isSingleImagePresent
                )
            } else {
                setSingleLineText(
                    template,
                    remoteViews,
                    templateHelper,
                    isSingleImagePresent
                )
            }

            templateHelper.applyPayload(remoteViews, template, metaData.payload)

            //process action
            if (template.expandedTemplate!!.actionButtons.isNotEmpty() || metaData.payload.addOnFeatures.isPersistent) {
                // Also runs with an empty button list when the notification is persistent, passing
                // the persistent flag on to the helper.
                templateHelper.addActionButtons(
                    context,
                    metaData,
                    template,
                    remoteViews,
                    template.expandedTemplate!!.actionButtons,
                    metaData.payload.addOnFeatures.isPersistent
                )
            }

            templateHelper.setClickIntent(context, remoteViews, R.id.collapsedRootView, template, metaData)

            metaData.notificationBuilder.setCustomBigContentView(remoteViews)
            return true
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$logTag buildExpandedStylizedBasic() : Exception "
            }
        }
        return false
    }

    /**
     * Non-decorated text limits: one line when cards exist and an image was added, otherwise 10
     * lines with action buttons or 13 without, before the basic views are filled; e.g. cards
     * without an image plus two buttons gives 10.
     */
    fun setSingleLineText(
        template: Template,
        remoteViews: RemoteViews,
        templateHelper: TemplateHelper,
        isSingleImagePresent: Boolean
    ) {
        if (template.expandedTemplate == null) {
            return
        }
        if (template.expandedTemplate!!.cards.isNotEmpty() && isSingleImagePresent) {
            remoteViews.setBoolean(R.id.message, "setSingleLine", true)
            remoteViews.setInt(R.id.message, "setMaxLines", 1)
        } else if (template.expandedTemplate!!.actionButtons.isNotEmpty()) {
            remoteViews.setBoolean(R.id.message, "setSingleLine", false)
            remoteViews.setInt(R.id.message, "setMaxLines", 10)
        } else {
            remoteViews.setBoolean(R.id.message, "setSingleLine", false)
            remoteViews.setInt(R.id.message, "setMaxLines", 13)
        }
        templateHelper.setUpBasicViews(context, remoteViews, template, metaData)
    }

    /**
     * Decorated text limits: 2 lines beside a single image, 11 with neither buttons nor
     * persistence, otherwise 9; e.g. a persistent notification with no buttons and no image gets
     * 9.
     */
    fun setTextLines(
        isPersistent: Boolean,
        template: Template,
        remoteViews: RemoteViews,
        templateHelper: TemplateHelper,
        isSingleImagePresent: Boolean
    ) {
        if (template.expandedTemplate == null) {
            return
        }

        if (template.expandedTemplate!!.cards.isNotEmpty() &&
            isSingleImagePresent
        ) {
            remoteViews.setInt(R.id.message, "setMaxLines", 2)
        } else if (template.expandedTemplate!!.actionButtons.isEmpty() && !isPersistent) {
            remoteViews.setInt(R.id.message, "setMaxLines", 11)
        } else {
            remoteViews.setInt(R.id.message, "setMaxLines", 9)
        }
        templateHelper.setUpDecoratedViews(
            remoteViews,
            R.id.expandedRootView,
            template,
            metaData
        )
    }

    /**
     * On decorated devices the without-button layout is used only when there are no buttons and
     * the notification is not persistent; otherwise the choice depends on buttons alone, and
     * RichPushUtils.getLayout picks between the normal and _layout_big variant using sdkInstance.
     */
    fun createExpandedViews(
        hasActionButton: Boolean,
        isPersistent: Boolean
    ): RemoteViews {
        val remoteViews = if (RichPushUtils.isDecoratedStyleSupported()) {
            if (!hasActionButton && !isPersistent){
                RemoteViews(
                    context.packageName,
                    R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button_decorated_style
                )
            } else {
                RemoteViews(
                    context.packageName,
                    R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button_decorated_style
                )
            }
        } else {
            val layoutId = if (hasActionButton) {
                R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button
            } else {
                R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button
            }
            RemoteViews(
                context.packageName,
                RichPushUtils.getLayout(
                    layoutId,
                    if (hasActionButton) {
                        R.layout.moe_rich_push_stylized_basic_big_picture_with_action_button_layout_big
                    } else {
                        R.layout.moe_rich_push_stylized_basic_big_picture_without_action_button_layout_big
                    },
                    sdkInstance
                )
            )
        }
        return remoteViews
    }

    /**
     * Chooses among three layouts: the decorated one, getLayout's choice between the normal and
     * big layouts from API 23 (M) up, or the fixed below_m layout on older versions.
     */
    fun createCollapsedViews(): RemoteViews {
        val remoteViews = if (RichPushUtils.isDecoratedStyleSupported()) {
            RemoteViews(
                context.packageName,
                R.layout.moe_rich_push_stylized_basic_collapsed_layout_decorated_style
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RemoteViews(
                    context.packageName,
                    RichPushUtils.getLayout(
                        R.layout.moe_rich_push_stylized_basic_collapsed,
                        R.layout.moe_rich_push_stylized_basic_collapsed_layout_big,
                        sdkInstance
                    )
                )
            } else {
                RemoteViews(
                    context.packageName,
                    R.layout.moe_rich_push_stylized_basic_collapsed_below_m
                )
            }
        }
        return remoteViews
    }
}
