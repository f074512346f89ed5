/*
 * Holds a code, a message and a list of grid nodes, each node carrying a code, a name, a parent
 * code, an int center flag and its own children. Nodes point upward through parentGridCode and
 * downward through childGridMapTree, giving a tree typed two levels deep. Every member is a plain
 * getter or setter with no checks, so any list or string may be null until it is set.
 */
package com.cynelia.gsp.data;

import java.util.List;

public class NewGridData {

    private String code;
    private String message;
    private List<DataBean> data;

    /**
     * Top-level grid node; its children are typed as ChildGridMapTreeBean.
     */
    public static class DataBean {

        private String gridCode;
        /**
         * Stored as an int rather than a boolean, and any value is accepted.
         */
        private int isGridCenter;
        private String name;
        private String parentGridCode;
        private List<ChildGridMapTreeBean> childGridMapTree;

        public String getGridCode() {
            return gridCode;
        }

        public void setGridCode(String gridCode) {
            this.gridCode = gridCode;
        }

        public int getIsGridCenter() {
            return isGridCenter;
        }

        public void setIsGridCenter(int isGridCenter) {
            this.isGridCenter = isGridCenter;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParentGridCode() {
            return parentGridCode;
        }

        public void setParentGridCode(String parentGridCode) {
            this.parentGridCode = parentGridCode;
        }

        public List<ChildGridMapTreeBean> getChildGridMapTree() {
            return childGridMapTree;
        }

        public void setChildGridMapTree(List<ChildGridMapTreeBean> childGridMapTree) {
            this.childGridMapTree = childGridMapTree;
        }

        /**
         * Second-level node with the same fields as DataBean, except that its own children list is
         * declared as List<?>, so deeper levels carry no element type and callers must cast them.
         */
        public static class ChildGridMapTreeBean {

            private String gridCode;
            private int isGridCenter;
            private String name;
            private String parentGridCode;
            /**
             * Unknown element type; reading an element needs a cast or an instanceof check.
             */
            private List<?> childGridMapTree;

            public String getGridCode() {
                return gridCode;
            }

            public void setGridCode(String gridCode) {
                this.gridCode = gridCode;
            }

            public int getIsGridCenter() {
                return isGridCenter;
            }

            public void setIsGridCenter(int isGridCenter) {
                this.isGridCenter = isGridCenter;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getParentGridCode() {
                return parentGridCode;
            }

            public void setParentGridCode(String parentGridCode) {
                this.parentGridCode = parentGridCode;
            }

            public List<?> getChildGridMapTree() {
                return childGridMapTree;
            }

            public void setChildGridMapTree(List<?> childGridMapTree) {
                this.childGridMapTree = childGridMapTree;
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
