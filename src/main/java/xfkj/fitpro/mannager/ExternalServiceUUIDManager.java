package xfkj.fitpro.mannager;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 额外的手环主服务 UUID 列表, 来自 assets 下的 external_service_uuids.txt(每行一个 UUID)
 */
public class ExternalServiceUUIDManager {

    private static final String FILE_NAME = "external_service_uuids.txt";
    private static Set<UUID> sUUIDs;

    public static synchronized boolean isFindExternalServiceUUID(UUID uuid) {
        if (sUUIDs == null) {
            sUUIDs = new HashSet<>();
            String content = ResourceUtils.readAssets2String(FILE_NAME);
            if (!StringUtils.isTrimEmpty(content)) {
                for (String line : content.split("\\s+")) {
                    try {
                        sUUIDs.add(UUID.fromString(line.trim()));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return uuid != null && sUUIDs.contains(uuid);
    }
}
