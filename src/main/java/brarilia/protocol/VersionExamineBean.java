/*
 * Wraps a single version record under data, and toString delegates to that record.
 */
package brarilia.protocol;

/**
 * 功能描述  版本检测实体类
 */
public class VersionExamineBean {

    public VersionBean data;

    @Override
    public String toString() {
        return "VersionExamineBean{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so instances need an enclosing VersionExamineBean. Every field is
     * a String, including natural_number and is_prompt. Comparing versions or testing the prompt
     * flag therefore means parsing or comparing these text values.
     */
    public class VersionBean {

        public String version;
        public String natural_number;
        public String title;
        public String content;
        public String download_url;
        public String apk_url;
        public String is_prompt;

        @Override
        public String toString() {
            return "VersionBean{" +
                    "version='" + version + '\'' +
                    ", natural_number='" + natural_number + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", download_url='" + download_url + '\'' +
                    ", apk_url='" + apk_url + '\'' +
                    ", is_prompt='" + is_prompt + '\'' +
                    '}';
        }
    }
}
