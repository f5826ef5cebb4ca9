/*
 * Builds ProductInfo records for five built-in device types and merges them with records from an
 * optional static loader. findProduct and getProductList each reload the list on every call and
 * pass it to selectProduct, which picks one record per type by comparing release values.
 * selectProduct also removes the entries it matched from the loaded list. getProductList depends
 * on that removal: after its five fixed selections, whatever is left in the list is appended as
 * extra products.
 */
package com.garbebex.sharkey.device.profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sharkey product list.
 */
public class ProductInfoRegistry {

    private static final int INVALID_ID = -1;

    /**
     * Static and shared by every caller; while it is null, only the built-in records are used.
     */
    private static ProductInfoLoader loader;

    private static final Logger logger = LoggerFactory
            .getLogger(ProductInfoRegistry.class.getSimpleName());

    /**
     * Find product with id.
     *
     * @param productId Product id.
     * @return Product.
     */
    public static ProductInfo findProduct(int productId) {

        // A null list, from a missing loader or a failed load, reduces the selection to the
        // built-in record or null.
        List<ProductInfo> customise = loadProducts();
        return selectProduct(productId, customise);
    }

    private static ProductInfo selectProduct(int productId, List<ProductInfo> customise) {

        // brand holds the current choice; lastPi holds the most recent loaded match that was
        // compared against it.
        ProductInfo brand = null;
        ProductInfo lastPi = null;

        // TYPE_W1_ALT has the value 2, so id 2 gets the W1 record. Any id without a case, such as
        // 0 or 1, starts with no built-in record.
        switch (productId) {

            case DeviceConnection.TYPE_W1_ALT:
                brand = createW1Product();
                break;

            case DeviceConnection.TYPE_B1:
                brand = createB1Product();
                break;

            case DeviceConnection.TYPE_B1S:
                brand = createB1sProduct();
                break;

            case DeviceConnection.TYPE_B2:
                brand = createB2Product();
                break;

            case DeviceConnection.TYPE_B3:
                brand = createB3Product();
                break;

            default:
                break;
        }

        if (customise != null && !customise.isEmpty()) {

            boolean find = false;

            for (ProductInfo pi : customise) {

                if (productId == pi.type) {

                    if (brand != null) {

                        // Both records are changed in place, and a loaded record also stays
                        // changed in the caller's list. For example, current compat 100 and loaded
                        // compat 200 leaves both at -1.
                        if (pi.compatDate > brand.compatDate) {
                            pi.compatDate = -1;
                            brand.compatDate = -1;
                        }

                        // A loaded product with a newer release date replaces the current one
                        if (pi.releaseDate <= brand.releaseDate) {
                            // On a tie the current choice is kept. The loaded entry is still
                            // recorded as lastPi, so it is removed from the list below.
                            lastPi = pi;
                        } else {
                            brand = pi;
                            lastPi = brand;
                        }

                    } else {
                        // A loaded entry with no built-in record for its type becomes the choice
                        // directly, and its compatDate is forced to -1.
                        pi.compatDate = -1;
                        brand = pi;
                        lastPi = brand;
                    }

                    find = true;
                }
            }

            if (find) {
                // Removes the last matching entry and the chosen entry from the loaded list; this
                // side effect is what keeps them out of the extras in getProductList.
                customise.remove(lastPi);
                customise.remove(brand);
                // When three or more loaded entries match one type, only the chosen entry and the
                // last match are passed to remove.
                return brand;
            } else {
                return brand;
            }

        } else {
            // With a null or empty loaded list, the result is the built-in record or null.
            return brand;
        }
    }

    /**
     * Get product list.
     *
     * @return Product list.
     */
    public static List<ProductInfo> getProductList() {

        // One list is shared by all five selections, so each selection's removals carry over to
        // the later selections and to the extras step.
        List<ProductInfo> customise = loadProducts();
        List<ProductInfo> products = new ArrayList<ProductInfo>();

        ProductInfo product;

        // W1
        product = selectProduct(DeviceConnection.TYPE_W1_ALT, customise);
        // selectProduct always returns a record for these five ids, so the list starts with W1,
        // B1, B1S, B2 and B3 in that order.
        products.add(product);

        // B1

        product = selectProduct(DeviceConnection.TYPE_B1, customise);
        products.add(product);

        // B1S
        product = selectProduct(DeviceConnection.TYPE_B1S, customise);
        products.add(product);


        // B2
        product = selectProduct(DeviceConnection.TYPE_B2, customise);
        products.add(product);

        // B3
        product = selectProduct(DeviceConnection.TYPE_B3, customise);
        products.add(product);

        // What remains are loaded entries for other types, plus any matches that were not removed.
        // Each one is marked with state -1 and appended after the five.
        if (customise != null && !customise.isEmpty()) {
            for (ProductInfo pi : customise) {
                pi.setState(-1);
                products.add(pi);
            }
        }

        return products;
    }

    /**
     * Set loader.
     *
     * @param shark Loader
     */
    public static void setLoader(ProductInfoLoader shark) {
        // Replaces the static loader; because each lookup reloads, the new loader takes effect on
        // the next call.
        loader = shark;
    }

    /**
     * DeviceConnection passes transportFlags to Transport.create. releaseDate and compatDate are
     * compared numerically against loaded entries in selectProduct.
     */
    private static ProductInfo createW1Product() {

        ProductInfo w1 = new ProductInfo();
        w1.type = DeviceConnection.TYPE_W1_ALT;
        w1.code = "0202";
        w1.name = "Sharkey_W1";
        w1.tag = "WTJT";
        w1.advertisedUuid = "0000fee9-0000-1000-8000-00805f9b34fb";
        w1.serviceUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
        w1.characteristicUuids = new HashSet<UUID>();
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        w1.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));
        w1.transportFlags = 252;

        w1.btType = 0;
        w1.btVersion = 0;
        w1.releaseDate = 20160412;
        w1.compatDate = 20160301;

        return w1;
    }

    /**
     * B1 and B1S share transportFlags 7, btType 1 and btVersion 1; they differ in type, code,
     * name, tag and their UUID block.
     */
    private static ProductInfo createB1Product() {

        ProductInfo product = new ProductInfo();

        product.type = DeviceConnection.TYPE_B1;
        product.code = "0204";
        product.name = "Sharkey_B1";
        product.tag = "BLJT";
        product.advertisedUuid = "0000ac0f-0000-1000-8000-00805f9b34fb";
        product.serviceUuid = UUID.fromString("0000ac01-0000-1000-8000-00805f9b34fb");
        product.characteristicUuids = new HashSet<UUID>();
        product.characteristicUuids.add(UUID.fromString("0000ac02-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac03-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac04-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac05-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac06-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac07-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ac08-0000-1000-8000-00805f9b34fb"));

        product.transportFlags = 7;

        product.btType = 1;
        product.btVersion = 1;
        product.releaseDate = 20160412;
        product.compatDate = 20160301;

        return product;
    }

    private static ProductInfo createB1sProduct() {

        ProductInfo product = new ProductInfo();

        product.type = DeviceConnection.TYPE_B1S;
        product.code = "0205";
        product.name = "Sharkey_B1S";
        product.tag = "BSJJ";
        product.advertisedUuid = "0000AD0F-0000-1000-8000-00805F9B34FB";
        product.serviceUuid = UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb");
        product.characteristicUuids = new HashSet<UUID>();
        product.characteristicUuids.add(UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad04-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad05-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad06-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad07-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ad08-0000-1000-8000-00805f9b34fb"));

        product.transportFlags = 7;

        product.btType = 1;
        product.btVersion = 1;
        product.releaseDate = 20160412;
        product.compatDate = 20160301;

        return product;
    }

    /**
     * B2 carries larger release and compat values than the other built-ins, so a loaded B2 entry
     * needs a larger releaseDate to replace it.
     */
    private static ProductInfo createB2Product() {
        ProductInfo product = new ProductInfo();

        product.type = DeviceConnection.TYPE_B2;
        product.code = "0206";
        product.name = "Sharkey_B2";
        product.tag = "B2JJ";
        product.advertisedUuid = "0000AE0F-0000-1000-8000-00805F9B34FB";
        product.serviceUuid = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
        product.characteristicUuids = new HashSet<UUID>();
        product.characteristicUuids.add(UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae03-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae04-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae05-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae06-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae07-0000-1000-8000-00805f9b34fb"));
        product.characteristicUuids.add(UUID.fromString("0000ae08-0000-1000-8000-00805f9b34fb"));

        product.transportFlags = 3;

        product.btType = 0;
        product.btVersion = 1;
        product.releaseDate = 20160902;
        product.compatDate = 20160825;

        return product;
    }

    /**
     * Reuses W1's service and characteristic UUIDs. Only the type, code, name, tag, advertised
     * UUID, btType and transportFlags differ.
     */
    private static ProductInfo createB3Product() {

        ProductInfo product = new ProductInfo();

        product.type = DeviceConnection.TYPE_B3;
        product.code = "0207";
        product.name = "Sharkey_B3";
        product.tag = "B3JJ";
        product.advertisedUuid = "0000FED0-0000-1000-8000-00805F9B34FB";
        product.serviceUuid = UUID.fromString("d44bc439-abfd-45a2-b575-925416129600");
        product.characteristicUuids = new HashSet<UUID>();
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129601"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129602"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129603"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129604"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129605"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129606"));
        product.characteristicUuids.add(UUID.fromString("d44bc439-abfd-45a2-b575-925416129607"));

        product.transportFlags = 511;

        product.btType = 0;
        product.btVersion = 0;
        product.releaseDate = 20160412;
        product.compatDate = 20160301;

        return product;
    }

    /**
     * Any exception from the loader is logged and treated like a missing loader, so lookups fall
     * back to the built-in records.
     */
    private static List<ProductInfo> loadProducts() {

        List<ProductInfo> internal = null;

        if (loader != null) {

            try {
                // selectProduct calls remove on this list whenever a type matches, so a list that
                // does not support removal would throw at that point.
                internal = loader.load();
            } catch (Exception e) {
                logger.error("sharkeyProductInfoLoader exp!", e);
                internal = null;
            }
        }

        return internal;
    }
}
