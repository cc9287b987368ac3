/*
 * Supplies a new TagPair on each get call, reading the tag provider and then the identifier
 * provider and casting the results to TagValue and IdentifierValue.
 */
package unnamed;

public final class TagPairSupplier implements Supplier {
  public final ValueProvider tagProvider;

  public final ValueProvider identifierProvider;

  public TagPairSupplier(
          ValueProvider tagProvider,
          ValueProvider identifierProvider) {
    this.tagProvider = tagProvider;
    this.identifierProvider = identifierProvider;
  }

  @Override public final Object get() {
    TagValue tagValue = (TagValue) this.tagProvider.get();
    IdentifierValue identifierValue = (IdentifierValue) this.identifierProvider.get();
    return new TagPair(tagValue, identifierValue);
  }
}
