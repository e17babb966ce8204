package com.syvavia.ekosdk.internal.data.dao;

import com.syvavia.ekosdk.internal.EkoFileEntity;

/**
 * Room DAO of `file`.
 */
public abstract class EkoFileDao extends EkoObjectDao<EkoFileEntity> {
}
