package huawei.w3.selsavan.itravel.common.location;

/**
 * Reordering the constants changes their ordinal() values.
 */
public enum HTLocationResult$MultiLocationResult
{
    FIRST,
    CACHE
}
