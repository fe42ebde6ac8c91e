public final class SortKey implements Comparer {

	private String primary;
	private String secondary;

	public final String getPrimary() {
		return this.primary;
	}

	public final void setPrimary(String paramString) {
		this.primary = paramString;
	}

	public final String getSecondary() {
		return this.secondary;
	}

	public final void setSecondary(String paramString) {
		this.secondary = paramString;
	}

	/**
	 * Orders by primary first, then by secondary when primary is equal. Both fields must be
	 * non-null, and both arguments must be SortKey instances.
	 */
	public final int compare(Object paramObject1, Object paramObject2) {
		SortKey localSortKey1 = (SortKey) paramObject1;
		SortKey localSortKey2 = (SortKey) paramObject2;
		int i;
		if ((i = localSortKey1.primary.compareTo(localSortKey2.primary)) == 0)
			i = localSortKey1.secondary.compareTo(localSortKey2.secondary);
		return i;
	}
}
