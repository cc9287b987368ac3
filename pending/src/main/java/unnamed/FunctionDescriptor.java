/*
 * Describes a function declaration: its modifier flags, owner, overridden descriptors, and
 * original and base descriptors. Changed descriptors come either from substitute, which applies a
 * Substitutor, or from newCopyBuilder, whose Builder takes the parts to change and returns the new
 * descriptor from build.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FunctionDescriptor extends CallableMember {

    FunctionDescriptor substitute(@NotNull Substitutor substitutor);

    /**
     * Narrows the inherited element type to FunctionDescriptor.
     */
    @Override
    @NotNull
    Collection<? extends FunctionDescriptor> getOverriddenDescriptors();

    @NotNull
    @Override
    DeclarationOwner getOwner();

    boolean isInfix();

    boolean isOperator();

    boolean isSuspend();

    boolean isHidden();

    boolean isInline();

    @NotNull
    FunctionDescriptor getOriginal();

    FunctionDescriptor getBaseDescriptor();

    @NotNull
    Builder<? extends FunctionDescriptor> newCopyBuilder();

    interface Builder<D extends FunctionDescriptor> {

        @NotNull
        Builder<D> setOriginal(CallableMember original);

        @NotNull
        Builder<D> setPreserveSource();

        @NotNull
        Builder<D> setSource(@NotNull SourceElement source);

        @NotNull
        Builder<D> setSignatureChange();

        /**
         * V ties each user-data value to the declared type of its key.
         */
        @NotNull
        <V> Builder<D> putUserData(@NotNull CallableBase.UserDataKey<V> key, V value);

        @NotNull
        Builder<D> setReturnType(@NotNull TypeReference returnType);

        @NotNull
        Builder<D> setKind(@NotNull CallableMember.Kind kind);

        @NotNull
        Builder<D> setOwner(@NotNull DeclarationOwner owner);

        @NotNull
        Builder<D> setTypeParameters(@NotNull List<TypeParameter> typeParameters);

        @NotNull
        Builder<D> setSubstitutionOnly();

        @NotNull
        Builder<D> setName(@NotNull DeclarationName name);

        @NotNull
        Builder<D> setDispatchReceiver(ReceiverParameter dispatchReceiver);

        /**
         * Takes a boolean, unlike marker setters such as setPreserveSource or setSubstitutionOnly,
         * which take no arguments.
         */
        @NotNull
        Builder<D> setCopyOverrides(boolean isCopyOverrides);

        @NotNull
        Builder<D> setVisibility(@NotNull Visibility visibility);

        @NotNull
        Builder<D> setHiddenForResolution();

        @NotNull
        Builder<D> setExtensionReceiver(ReceiverParameter extensionReceiver);

        @NotNull
        Builder<D> setValueParameters(@NotNull List<ValueParameter> parameters);

        @NotNull
        Builder<D> setModality(@NotNull Modality modality);

        @NotNull
        Builder<D> setAnnotations(@NotNull Annotations annotations);

        @NotNull
        Builder<D> setHiddenToOvercomeSignatureClash();

        D build();
    }

    boolean isExpect();

    boolean isActual();

}
